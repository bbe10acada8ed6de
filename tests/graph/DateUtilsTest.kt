package graph

import com.intellij.crypto.DateUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.time.Instant

class DateUtilsTest {
  @Test
  fun createDateGivesMidnightInTheDecodedZone() {
    // The zone text is hidden and empty, which names GMT; month is 0-based as in Calendar.
    assertEquals(Instant.parse("2024-03-05T00:00:00Z"), DateUtils.createDate(2024, 2, 0L, 5).toInstant())
  }
}
