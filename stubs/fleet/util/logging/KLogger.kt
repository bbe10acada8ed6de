// Stand-in for the fleet logging facade (fleet.util.logging): lazily built messages over java.util.logging.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

class KLogger(@PublishedApi internal val logger: Logger) {
  inline fun trace(message: () -> Any?) {
    if (logger.isLoggable(Level.FINER)) logger.finer(message().toString())
  }

  inline fun warn(t: Throwable, message: () -> Any?) {
    if (logger.isLoggable(Level.WARNING)) logger.log(Level.WARNING, message().toString(), t)
  }
}

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}
