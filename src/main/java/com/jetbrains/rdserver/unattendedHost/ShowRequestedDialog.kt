/*
 * Maps a requested dialog name from a command-line request to an IDE action or a settings dialog,
 * and reports failure through an error dialog and a CliResult. Every name compared against, and
 * every bundle key, comes from ShowDialogStrings.decode, which rebuilds a string from a packed
 * table filled when the object initializes and caches each result. The caller gets CliResult.OK
 * once a matched branch finishes, or exit code 1 with the message otherwise.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal suspend fun ShowDialogStarter.showRequestedDialog(requestedDialog: String?): CliResult {
  val key = 12660244377140L.toInt()
  // Builds the message from the bundle, using the requested name or a decoded fallback when it is
  // null. It shows the message in an error dialog and returns the same text in the result.
  fun errorResult(): CliResult {
    val message = CodeWithMeUnattendedHostBundle.message(ShowDialogStrings.decode(-1319219550 - 8362, -1319219550 - 13314, key),
                                                         requestedDialog ?: ShowDialogStrings.decode(-1319219550 - 8361, -1319219550 - -6402, key))
    Messages.showErrorDialog(
      message,
      CommonBundle.message(ShowDialogStrings.decode(-1319219550 - 8360, 1319219550 - 10097, key))
    )
    val exitCode = 1
    return CliResult(exitCode, message)
  }
  // A null request returns here at once, so the branches below only ever see a non-null name.
  when (requestedDialog ?: return errorResult()) {
    ShowDialogStrings.decode(-1319219550 - 8370, 1319219550 + 18994, key) ->
      invokeAction(ShowDialogStrings.decode(-1319219550 - 8355, -1319219550 - 7431, key))
    ShowDialogStrings.decode(-1319219550 - 8363, 1319219550 + 9027, key) ->
      invokeAction(ShowDialogStrings.decode(-1319219550 - 8356, -1319219550 - -12079, key))
    ShowDialogStrings.decode(-1319219550 - 8364, -1319219550 - 2274, key) ->
      invokeAction(ShowDialogStrings.decode(-1319219550 - 8357, -1319219550 - 5769, key))
    ShowDialogStrings.decode(-1319219550 - 8365, 1319219550 + 12230, key) -> {
      // Both settings branches open against the default project, fetched through the asynchronous
      // service lookup, rather than against any open project.
      val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
      val defaultProject = projectManager.defaultProject
      val pm = PluginManagerConfigurable()
      try {
        ShowSettingsUtil.getInstance().editConfigurable(defaultProject, pm)
      } finally {
        pm.disposeUIResources()
      }
    }
    ShowDialogStrings.decode(-1319219550 - 8366, -1319219550 - 3622, key) -> {
      val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
      val defaultProject = projectManager.defaultProject
      val showSettingsUtil = ShowSettingsUtil.getInstance()
      showSettingsUtil.showSettingsDialog(defaultProject, *ShowSettingsUtilImpl.getConfigurableGroups(defaultProject, true))
    }
    else -> return errorResult()
  }
  // Reached only after a matched branch, because every unmatched path has already returned
  // errorResult.
  return CliResult.OK
}

/**
 * Strings used above are kept encoded and decoded on first use.
 */
private object ShowDialogStrings {
  private val CHUNK_MASKS = intArrayOf(53, 82, 91, 124, 99, 1, 5)
  private val SEED_SHIFTS = intArrayOf(
    170, 100, 59, 11, 251, 70, 21, 234, 63, 214, 247, 143, 30, 45, 191, 68,
    116, 102, 88, 159, 106, 28, 168, 124, 209, 177, 83, 111, 76, 14, 55, 27,
    49, 213, 99, 151, 46, 50, 227, 185, 6, 92, 130, 64, 75, 103, 242, 32,
    43, 189, 73, 149, 25, 72, 29, 87, 164, 128, 207, 120, 173, 115, 0, 245,
    44, 37, 154, 122, 248, 188, 156, 19, 253, 182, 131, 134, 179, 240, 220, 71,
    192, 141, 86, 118, 235, 13, 198, 78, 39, 217, 60, 52, 254, 93, 181, 129,
    195, 33, 125, 56, 89, 36, 22, 110, 132, 127, 53, 222, 218, 224, 193, 147,
    47, 107, 161, 62, 194, 126, 157, 79, 38, 140, 187, 199, 255, 123, 246, 178,
    108, 41, 225, 203, 142, 216, 34, 101, 77, 26, 166, 221, 144, 184, 223, 54,
    96, 236, 9, 69, 67, 243, 239, 35, 226, 112, 7, 232, 219, 155, 165, 202,
    81, 186, 133, 206, 61, 153, 205, 80, 190, 241, 145, 238, 171, 139, 48, 228,
    183, 15, 119, 42, 210, 4, 158, 5, 176, 65, 85, 17, 97, 135, 121, 211,
    146, 204, 212, 117, 23, 82, 169, 231, 57, 51, 91, 163, 58, 215, 172, 3,
    160, 12, 1, 66, 148, 175, 40, 105, 136, 31, 250, 2, 138, 162, 90, 233,
    94, 84, 229, 244, 167, 197, 152, 24, 137, 98, 249, 114, 201, 208, 8, 150,
    95, 10, 74, 113, 16, 104, 109, 20, 180, 230, 252, 237, 200, 196, 174, 18
  )
  /**
   * packed holds half-decoded chunks written by unpack, and cache holds finished strings in the
   * same slot, so every slot index must stay below 17.
   */
  private val packed = arrayOfNulls<String>(17)
  private val cache = arrayOfNulls<String>(17)

  init {
    val count = unpack("", 8, 93, 0)
    unpack("", 2, 33, count)
  }

  // Splits length-prefixed chunks out of the data and strips their first layer of encoding
  private fun unpack(data: String, firstLength: Int, chunkKey: Int, start: Int): Int {
    var count = start
    var length = firstLength
    // Starting at -1 works because each pass increments first, which also steps over the length
    // character read after the previous chunk. For example, with firstLength 2 the first chunk is
    // characters 0–1, character 2 gives the next length, and the next chunk starts at 3.
    var index = -1
    while (true) {
      index++
      val chars = data.substring(index, index + length).toCharArray()
      for (j in chars.indices) {
        // Each character is xored with chunkKey combined with a mask that cycles every 7
        // positions.
        chars[j] = (chars[j].code xor (chunkKey xor CHUNK_MASKS[j % 7])).toChar()
      }
      packed[count++] = String(chars).intern()
      index += length
      // Returns the next free slot so a later call can append after the chunks already stored.
      if (index >= data.length) return count
      length = data[index].code
    }
  }

  fun decode(id: Int, seed: Int, key: Int): String {
    // The slot comes from id, key and a constant, masked to 16 bits. That packed slot must already
    // be filled, or the !! below throws.
    val index = (id xor key xor 0x43c0) and 0xffff
    cache[index]?.let { return it }
    val chars = packed[index]!!.toCharArray()
    // The low byte of the first character picks the shift from the table.
    val shift = SEED_SHIFTS[chars[0].code and 0xff]
    val mixed = seed xor key
    // The low and high bytes of seed xor key, minus the shift, wrap into 0..255. For example, byte
    // 10 with shift 20 gives -10, which becomes 246.
    var low = (mixed and 0xff) - shift
    if (low < 0) {
      low += 256
    }
    var high = ((mixed and 0xffff) ushr 8) - shift
    if (high < 0) {
      high += 256
    }
    // Even positions use low and odd positions use high. After each character the running byte is
    // rotated right by 3 within 8 bits, so 0x01 becomes 0x20, and then xored with the decoded
    // character, so each output depends on earlier ones of the same parity.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor low).toChar()
        low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor high).toChar()
        high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interning and caching let later calls for the same slot skip decoding.
    val result = String(chars).intern()
    cache[index] = result
    return result
  }
}
