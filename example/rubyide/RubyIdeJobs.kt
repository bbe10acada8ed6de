// Host entries for 014_ruby, 015_ruby and 007_rubyShared: the Ruby IDE glue, ancestors, heredocs and Puppet modules.
package example.rubyide

import example.Job
import example.JobGroup

object RubyIdeJobs : JobGroup {
  override val jobs = listOf<Job>()
}
