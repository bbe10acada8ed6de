/*
 * Runs once per application at project startup to set the join address and to write a join URI
 * into a file. A port, a host and a target path are read through the reflective lookup helper; a
 * port sets the join address, and a path starts the export. The export removes any existing file
 * and waits for a lobby configuration other than Loading. Only the public kind passes, and its URI
 * from JoinLinkSettings is written to the path. All messages come from decode, which reads the
 * table the companion fills when it initializes.
 */
package com.intellij.cwm.lobby.startup

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.license.JoinLinkSettings
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import app.lookup.ReflectCache
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.absolute
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

class CodeWithMeLobbyActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // The flag lives in the companion, so only the first project that gets past the availability
      // check continues. It stays set even if a later step fails, so other projects do not retry.
      if (started.getAndSet(true)) {
        return
      }

      // Pushes IdeaRdLoggerFactor onto the Statics holder for ILoggerFactory; this class never
      // pops it.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // A value that is not a valid integer becomes null through toIntOrNull, so it counts as no
      // port at all.
      val port = lookup(decode(-2015332320 - 11373, 2015332320 + 11515, EXECUTE_SEED))
        ?.toIntOrNull()

      val host = lookup(decode(-2015332320 - 11374, 2015332320 + 1907, EXECUTE_SEED))

      // Made absolute against the working directory, so a relative name still has a parent
      // directory for the temp file below.
      val pathToUrl = lookup(decode(-2015332320 - 11375, -2015332320 - 3614, EXECUTE_SEED))
        ?.let { Path.of(it).absolute() }

      // A port and a target file are not expected together
      check(port == null || pathToUrl == null) { decode(-2015332320 - 11376, -2015332320 - 26246, EXECUTE_SEED) }

      if (port != null) {
        log.info("${decode(-2015332320 - 11369, 2015332320 + 16014, EXECUTE_SEED)}$port${decode(-2015332320 - 11370, 2015332320 + 1607, EXECUTE_SEED)}$host");

        // Without a host, a decoded fallback string is passed as the address together with the
        // port.
        JoinLinkSettings.getInstance(project).setAddress(host ?: decode(-2015332320 - 11371, 2015332320 + 12826, EXECUTE_SEED), port)
      }

      // With no target path the work ends here, and the port branch above is all that ran.
      if (pathToUrl == null) return
      log.info("${decode(-2015332320 - 11372, -2015332320 - 11047, EXECUTE_SEED)}$pathToUrl")

      if (pathToUrl.exists()) {
        log.info("$pathToUrl${decode(-2015332320 - 11365, -2015332320 - 28421, EXECUTE_SEED)}")

        val tempFile = Files.createTempFile(pathToUrl.parent, "", decode(-2015332320 - 11366, 2015332320 - 1322, EXECUTE_SEED)).absolute()
        Files.move(pathToUrl, tempFile)
        log.info("${decode(-2015332320 - 11361, 2015332320 + 7343, EXECUTE_SEED)}$pathToUrl${decode(-2015332320 - 11362, -2015332320 - -1987, EXECUTE_SEED)}$tempFile")

        Files.delete(tempFile)
        log.info("${decode(-2015332320 - 11363, 2015332320 + 27889, EXECUTE_SEED)}$tempFile")
      }

      // If the service is missing, the exception message names the class, its class loader and the
      // current ClientId.
      val codeWithMeSystemSettings = ApplicationManager.getApplication().getService(CodeWithMeSystemSettings::class.java)
                                     ?: throw RuntimeException("${decode(-2015332320 - 11364, -2015332320 - 19914, EXECUTE_SEED)}${CodeWithMeSystemSettings::class.java.name}${decode(-2015332320 - 11389, -2015332320 - 582, EXECUTE_SEED)}${CodeWithMeSystemSettings::class.java.classLoader}${decode(-2015332320 - 11390, -2015332320 - 9796, EXECUTE_SEED)}${ClientId.currentOrNull})")
      // Suspends until the configuration flow emits something other than Loading, so the when
      // below sees a settled state.
      val config = codeWithMeSystemSettings.currentConfig.first { it != LobbyServerConfiguration.Loading }
      val current = when (config) {
        // Only the public configuration yields a URI. The Disabled and Enterprise cases throw, and
        // the outer catch logs that instead of writing the file.
        LobbyServerConfiguration.Disabled -> throw IllegalStateException(decode(-2015332320 - 11391, 2015332320 + 13006, EXECUTE_SEED))
        is LobbyServerConfiguration.Enterprise -> throw IllegalStateException(decode(-2015332320 - 11392, -2015332320 - 1812, EXECUTE_SEED))
        is LobbyServerConfiguration.Public -> {
          // When the URL is still the editable default, an error is logged and a decoded URL is
          // stored through setLobbyUrlToPropertiesComponent. The config value is not read again
          // afterwards.
          if (config.url.isEditable && config.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            log.error(decode(-2015332320 - 11385, -2015332320 - 5612, EXECUTE_SEED))
            val codeWithMeSystemSettings = ApplicationManager.getApplication().getService(CodeWithMeSystemSettings::class.java)
                                           ?: throw RuntimeException("${decode(-2015332320 - 11386, 2015332320 + 17032, EXECUTE_SEED)}${CodeWithMeSystemSettings::class.java.name}${decode(-2015332320 - 11387, 2015332320 + 9987, EXECUTE_SEED)}${CodeWithMeSystemSettings::class.java.classLoader}${decode(-2015332320 - 11388, -2015332320 - 28224, EXECUTE_SEED)}${ClientId.currentOrNull})")
            codeWithMeSystemSettings.setLobbyUrlToPropertiesComponent(URL(decode(-2015332320 - 11381, -2015332320 - 29311, EXECUTE_SEED)))
          }
          log.info("${decode(-2015332320 - 11383, 2015332320 + 25297, EXECUTE_SEED)}${config.url.serverURL}")

          // Blocks for up to one minute. A timeout raises TimeoutException, which the outer catch
          // logs. On success the future's value becomes current.
          JoinLinkSettings.getInstance(project).requestUri().toCompletableFuture().get(1, TimeUnit.MINUTES)
        }

        LobbyServerConfiguration.Loading -> throw IllegalStateException(decode(-2015332320 - 11382, -2015332320 - 11636, EXECUTE_SEED))
      }

      log.info("${decode(-2015332320 - 11384, 2015332320 + 1885, EXECUTE_SEED)}$current${decode(-2015332320 - 11377, -2015332320 - 1635, EXECUTE_SEED)}$pathToUrl")
      // writeText without options creates the file or truncates an existing one, then writes the
      // URI's toString.
      pathToUrl.writeText(current.toString())

      log.info("${decode(-2015332320 - 11379, -2015332320 - 8648, EXECUTE_SEED)}$current${decode(-2015332320 - 11380, 2015332320 + 14772, EXECUTE_SEED)}$pathToUrl")

    } catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine running this activity stops normally; the
      // Throwable catch below would otherwise log it as an error.
      throw e
    } catch (e: Throwable) {
      // Every other failure ends here as a logged error, including the check on port and path, the
      // rejected configuration states and the timeout. Project startup goes on.
      Logger.getInstance(this.javaClass).error("${decode(-2015332320 - 11405, 2015332320 + 28166, EXECUTE_SEED)}${e.message}", e)
    }
  }

  /**
   * Holds the started flag, the decode cache and the string tables. Its properties initialize in
   * declaration order.
   */
  companion object ActivityHelper {
    /**
     * decode uses only the low 32 bits of a seed. INIT_SEED serves the companion's own keys, and
     * EXECUTE_SEED serves execute and lookup.
     */
    private const val INIT_SEED = 62938720055281L
    private const val EXECUTE_SEED = 113350761513956L

    // Per-position key used when unpacking the encoded string table
    private val CHUNK_KEY = intArrayOf(95, 126, 102, 103, 1, 22, 101)

    // Maps the first encoded character of an entry to its initial key offset
    private val SUBSTITUTION = intArrayOf(
      86, 213, 219, 13, 35, 234, 107, 76, 252, 111,
      20, 119, 52, 236, 105, 34, 180, 251, 187, 176,
      49, 114, 237, 113, 246, 220, 124, 247, 70, 151,
      217, 22, 2, 106, 239, 205, 218, 249, 211, 40,
      128, 222, 64, 164, 243, 100, 123, 7, 96, 44,
      33, 69, 138, 83, 23, 197, 88, 53, 3, 38,
      61, 12, 137, 166, 173, 254, 149, 55, 132, 216,
      62, 24, 50, 116, 232, 231, 241, 145, 109, 121,
      71, 245, 206, 48, 134, 27, 37, 94, 65, 224,
      125, 63, 11, 39, 226, 244, 92, 153, 30, 29,
      233, 10, 195, 87, 204, 207, 186, 242, 74, 154,
      93, 168, 155, 108, 17, 184, 112, 85, 156, 99,
      47, 58, 66, 139, 163, 196, 130, 141, 229, 25,
      148, 79, 199, 21, 80, 191, 200, 140, 182, 131,
      209, 102, 175, 183, 72, 19, 28, 122, 9, 193,
      202, 117, 169, 188, 1, 198, 248, 136, 32, 18,
      81, 15, 5, 170, 212, 6, 78, 126, 223, 162,
      160, 16, 57, 143, 214, 56, 227, 54, 26, 192,
      97, 133, 144, 110, 73, 165, 60, 215, 0, 146,
      203, 194, 89, 181, 82, 127, 238, 43, 84, 142,
      41, 235, 101, 68, 103, 95, 150, 98, 8, 225,
      185, 157, 171, 161, 158, 129, 250, 240, 152, 210,
      4, 77, 135, 104, 172, 208, 75, 90, 67, 159,
      14, 31, 115, 230, 189, 221, 91, 59, 118, 167,
      120, 147, 255, 42, 228, 46, 253, 51, 201, 190,
      45, 179, 178, 36, 177, 174
    )

    /**
     * Two unpack passes fill the table; the second begins at the slot the first returned, so the
     * entries lie end to end.
     */
    private val encoded = arrayOfNulls<String>(38).also { table ->
      val next = unpack("", 43, 36, table, 0)
      unpack("", 28, 101, table, next)
    }
    /**
     * Both arrays must be declared above the three keys, because their initializers call decode;
     * declared later, they would still be null then.
     */
    private val decoded = arrayOfNulls<String>(38)

    /**
     * JvmField exposes the key as a plain static field, computed once during companion
     * initialization.
     */
    @JvmField
    val PRIMARY_KEY: String = decode(269313925, -269308260, INIT_SEED)

    @JvmField
    val SECONDARY_KEY: String = decode(269313922, -269293718, INIT_SEED)

    private val INTERNAL_KEY: String = decode(269313923, -269313052, INIT_SEED)

    private val log = logger<CodeWithMeLobbyActivity>()
    private val started = AtomicBoolean(false)

    // Invokes the reflectively resolved static lookup, rethrowing the target's own exception
    private fun lookup(key: String): String? {
      val arguments = ReflectCache.packOne(key)
      // ReflectCache resolves the method from a numeric id and EXECUTE_SEED; it is invoked as a
      // static method with a null receiver.
      val method = ReflectCache.getMethod(156882406116064872L, EXECUTE_SEED)
      try {
        return method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    // Splits a packed string into length-prefixed entries and stores them from the given slot on; returns the next free slot
    private fun unpack(packed: String, firstLength: Int, salt: Int, table: Array<String?>, from: Int): Int {
      var slot = from
      var start = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with salt combined with CHUNK_KEY, which repeats every seven
          // positions; with salt 36, position 0 uses 36 xor 95 = 123.
          chars[j] = (chars[j].code xor (salt xor CHUNK_KEY[j % 7])).toChar()
        }
        // intern makes equal entries share one String instance.
        table[slot++] = String(chars).intern()
        start += length
        // Stops once the cursor reaches the end. Otherwise the char right after an entry holds the
        // next entry's length and is skipped: after a first entry of 43 chars, the length is read
        // at index 43 and the next entry starts at 44.
        if (start >= packed.length) return slot
        length = packed[start++].code
      }
    }

    // Decodes a table entry with a rolling key and caches the result
    private fun decode(id: Int, mask: Int, seed: Long): String {
      val key = seed.toInt()
      // The slot comes from id, the low 32 bits of the seed and a fixed constant, cut to 16 bits;
      // only results from 0 to 37 address the tables.
      val index = (id xor key xor 0x4857) and 0xffff
      // After the first decode of an entry, later calls return the cached interned string.
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      // The low byte of the first encoded char picks an offset from SUBSTITUTION, which is
      // subtracted from both starting keys.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = mask xor key
      var even = (mixed and 0xff) - offset
      // Subtraction wraps into 0 to 255: a low byte of 10 with offset 20 gives -10, then 246. The
      // odd key does the same with bits 8 to 15.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (j in chars.indices) {
        // Even and odd positions keep separate rolling keys.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // After each char, the key rotates right by three bits within a byte and is XORed with
          // the char just decoded, so each output depends on earlier ones of the same parity; a
          // key of 129 rotates to 48.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decoded[index] = result
      return result
    }
  }
}
