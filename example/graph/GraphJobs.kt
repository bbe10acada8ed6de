// Host entries for 001_app: the graph library's date helper and its two catalogs.
package example.graph

import com.intellij.crypto.DateUtils
import com.intellij.crypto.LabelCatalog
import com.intellij.crypto.MessageCatalog
import example.Job
import example.JobGroup

object GraphJobs : JobGroup {
  override val jobs = listOf(
    Job("graph-date", "YEAR MONTH(0-11) DAY [KEY]  midnight of that day in the zone DateUtils decodes") { args ->
      println(DateUtils.createDate(args[0].toInt(), args[1].toInt(), args.getOrNull(3)?.toLong() ?: 0L, args[2].toInt()).toInstant())
    },
    Job("graph-catalogs", "[N]  LabelCatalog.describe and MessageCatalog.describe of entry N (hidden tables)") { args ->
      val n = args.getOrNull(0)?.toInt() ?: 0
      println(LabelCatalog.describe(0L, n))
      println(MessageCatalog.describe(n, 0, ' ', 0))
    },
  )
}
