/*
 * Turns the caches of a finished suspending action update session into models for a remote client:
 * presentations by action id, each group's children, and inline actions attached to presentations.
 * dumpUpdateSessionCaches visits every cached entry, gives it an id and files it by cache key. It
 * then computes missing group presentations concurrently and, when a target group is given, passes
 * the results to checkResultForTargetGroup, which only logs errors. Fixed strings used as cache
 * keys and log text come from decryptString, which decodes entries of encryptedStrings on first
 * use and keeps them in decryptedStrings.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Masked string table; every entry after the first of a block is preceded by its length
private val encryptedStrings: Array<String> = run {
  // Seventeen slots, matching decryptedStrings; count runs across both blocks, so the second
  // block's entries follow the first's.
  val strings = arrayOfNulls<String>(17)
  var count = 0
  for ((packed, firstLength, seed) in listOf(Triple("", 87, 17), Triple("", 26, 100))) {
    var length = firstLength
    var position = 0
    while (true) {
      // A block's first length comes from its triple; each later length is read from the char
      // before its entry, which is then skipped.
      val chars = packed.substring(position, position + length).toCharArray()
      for (index in chars.indices) {
        // Each char is XORed with the block seed combined with a mask that repeats every seven
        // chars, so index 9 uses blockMask(2).
        chars[index] = (chars[index].code xor (seed xor blockMask(index % 7))).toChar()
      }
      strings[count++] = String(chars).intern()
      position += length
      // Stops once the block is used up, so no length char is read past its end.
      if (position >= packed.length) break
      length = packed[position].code
      position++
    }
  }
  // The unchecked cast holds only if the blocks together fill all 17 slots.
  @Suppress("UNCHECKED_CAST")
  strings as Array<String>
}

/**
 * Filled lazily by decryptString, one slot per table entry.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

/**
 * Key under which a list of actions can be attached; its name is decoded when this file's
 * top-level properties initialize.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> = Key.create(decryptString(2042332740 - 41650, -2042332740 + 44372, 6066536099530L.toInt()))

/**
 * Shared logger for the backend action code, named after BackendAsyncActionHost.
 */
internal val LOG: Logger = Logger.getInstance(BackendAsyncActionHost::class.java)

/**
 * Logs, without throwing, when the update produced nothing or when a covered group has no recorded
 * children; a CompositeIdWrapperGroup is checked through its wrapped actions, any other group as
 * itself, and non-group actions are skipped.
 */
private fun checkResultForTargetGroup(targetGroup: ActionGroup, session: ClientAppSession,
                                      presentations: List<ActionIdAndPresentationModel>,
                                      children: List<GroupIdAndChildrenModel>,
                                      childrenMap: HashMap<String, AnAction>) {
  // With both lists empty, one error is logged and the per-group check is skipped.
  if (presentations.isEmpty() && children.isEmpty()) {
    // Wrapper groups carry their own id; other groups are resolved through
    // BackendActionIdProvider.
    val groupId = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decryptString(678287250 - 1681, -678287250 + 18113, 106704845773909L.toInt()) + targetGroup.javaClass.name + decryptString(678287250 - 1676, -678287250 + 1125, 106704845773909L.toInt()) + groupId)
    return
  }

  val actions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
  val actionGroups = actions.asSequence().filterIsInstance<ActionGroup>()
  // A group is missed when its id has no entry in childrenMap; with two wrapped groups where only
  // the first had children cached, just the second id is reported.
  val missedActions = actionGroups.mapNotNull {
    val id = BackendActionIdProvider.getId(it, session)
    val presentation = childrenMap[id]
    if (presentation == null) id else null
  }.joinToString(separator = decryptString(678287250 - 1678, 678287250 - 21000, 106704845773909L.toInt()))
  // An empty joined string means every group was found.
  if (missedActions.isNotEmpty()) {
    LOG.error(decryptString(678287250 - 1677, -678287250 - 8942, 106704845773909L.toInt()) + missedActions)
  }
}

/**
 * Determines all available actions in given context and possible children and dumps theirs presentations.
 * @return Triple of following values: list of all available actions in given context with calculated presentations; list of groups with their children; list of inline groups with their children
 */
internal suspend fun dumpUpdateSessionCaches(updateSession: SuspendingUpdateSession, session: ClientAppSession, converter: BackendActionConverter, options: BackendActionConverter.Options, targetGroup: ActionGroup?): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Supplies ids for actions that have neither a provider id nor a merge id.
  val dynamicIdsHolder = session.serviceAsync<DynamicActionsIdHolder>()
  // Ids that got a presentation from the cache; used afterwards to find groups still lacking one.
  val presentationSet = HashSet<String>()
  // Group id to action, recorded only for children entries; read by the presentation pass and the
  // coverage check.
  val childrenMap = HashMap<String, AnAction>()
  val presentationResult = ArrayList<ActionIdAndPresentationModel>()
  val childrenResult = ArrayList<GroupIdAndChildrenModel>()
  val inlineActions = ArrayList<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    // Frontend-only actions are never reported, neither here nor as children below.
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
      return@visitCaches
    }
    // Precedence: provider id, then merge id, then a dynamic id from the holder.
    val id = BackendActionIdProvider.getId(action, session)
             ?: (action as? ActionWithMergeId)?.getMergeId() ?: dynamicIdsHolder.getOrCreateId(action)

    // Entries are told apart by key: this branch expects a Presentation, the next a list of child
    // actions, and other keys are ignored.
    if (key == decryptString(160691820 + 49449, -160691820 - 45548, 5716762229449L.toInt())) {
      val presentationValue = value as Presentation
      val presentationModel = presentationValue.toModel(action)
      presentationResult.add(ActionIdAndPresentationModel(id, presentationModel))
      presentationSet.add(id)
      // Without inline actions only the presentation is recorded.
      val inlineChildren = presentationValue.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
      // Inline children the converter cannot model are dropped.
      inlineActions.add(GroupIdAndChildrenModel(id, inlineChildren.mapNotNull { converter.createModel(it, options) }))
    }
    else if (key == decryptString(160691820 + 49446, -160691820 - 38307, 5716762229449L.toInt())) {
      @Suppress("UNCHECKED_CAST")
      val childActions = value as List<AnAction>
      // Frontend-only children are removed before conversion; the rest keep their order.
      childrenResult.add(GroupIdAndChildrenModel(id, childActions.mapNotNull {
        if ((it as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) null
        else converter.createModel(it, options)
      }))
      // If an id repeats, the later action replaces the earlier one here, while both children
      // entries stay in childrenResult.
      childrenMap[id] = action
    }
  }

  // groups that have children but no cached presentation still need one
  coroutineScope {
    // One async request per group lacking a presentation; awaitAll keeps request order and appends
    // after the cached entries, and coroutineScope waits for all before the check below.
    childrenResult
      .filter { !presentationSet.contains(it.id) }
      .map {
        async {
          // Non-null because every childrenResult id was put into childrenMap during the same
          // visit.
          val group = childrenMap[it.id]!!
          ActionIdAndPresentationModel(it.id, updateSession.presentation(group).toModel(group))
        }
      }
      .awaitAll().toCollection(presentationResult)
  }

  // Runs after missing presentations are added, so a group with only children still counts as
  // presented.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResult, childrenResult, childrenMap)
  }

  // Order matches the KDoc: presentations, children lists, inline lists.
  return Triple(presentationResult, childrenResult, inlineActions)
}

/**
 * Per-position mask for the table blocks; callers pass positions 0 to 6, and 6 maps to 1.
 */
private fun blockMask(position: Int): Int = when (position) {
  0 -> 10
  1 -> 127
  2 -> 3
  3 -> 77
  4 -> 79
  5 -> 117
  else -> 1
}

// Decodes the table entry selected by the first and third argument, keyed by the second and third
private fun decryptString(id: Int, mixKey: Int, seed: Int): String {
  // The low 16 bits of id xor seed xor a constant pick the slot; it must fall in 0..16 or the
  // array access throws.
  val index = (id xor seed xor 0x4d57) and 0xffff
  // A slot is decoded once; later calls return the stored string.
  decryptedStrings[index]?.let { return it }
  val chars = encryptedStrings[index].toCharArray()
  // The first char, reduced to a byte, picks the shift through substitution.
  val shift = substitution(chars[0].code and 0xff)
  val mixed = mixKey xor seed
  // Two running keys come from the low and second byte of mixKey xor seed, each lowered by shift
  // and wrapped into 0..255; a byte of 5 with shift 9 gives -4, then 252.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  // Even and odd positions use separate key streams.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // After each char its key is rotated right by three within a byte and mixed with the decoded
      // char, so each output depends on all earlier chars of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // Interned so repeated keys share one instance, and stored before returning.
  val decrypted = String(chars).intern()
  decryptedStrings[index] = decrypted
  return decrypted
}

/**
 * Maps a byte to a shift value; inputs outside 0..254 fall to the else branch.
 */
private fun substitution(value: Int): Int = when (value) {
  0 -> 50; 1 -> 246; 2 -> 192; 3 -> 133; 4 -> 71; 5 -> 209; 6 -> 1; 7 -> 179
  8 -> 88; 9 -> 3; 10 -> 30; 11 -> 35; 12 -> 153; 13 -> 142; 14 -> 227; 15 -> 2
  16 -> 255; 17 -> 202; 18 -> 128; 19 -> 198; 20 -> 107; 21 -> 70; 22 -> 249; 23 -> 8
  24 -> 243; 25 -> 80; 26 -> 140; 27 -> 129; 28 -> 99; 29 -> 144; 30 -> 136; 31 -> 169
  32 -> 185; 33 -> 162; 34 -> 101; 35 -> 160; 36 -> 17; 37 -> 75; 38 -> 79; 39 -> 212
  40 -> 124; 41 -> 32; 42 -> 143; 43 -> 201; 44 -> 90; 45 -> 39; 46 -> 26; 47 -> 93
  48 -> 176; 49 -> 27; 50 -> 171; 51 -> 132; 52 -> 51; 53 -> 211; 54 -> 37; 55 -> 245
  56 -> 12; 57 -> 92; 58 -> 44; 59 -> 184; 60 -> 139; 61 -> 77; 62 -> 155; 63 -> 119
  64 -> 103; 65 -> 125; 66 -> 163; 67 -> 224; 68 -> 180; 69 -> 195; 70 -> 141; 71 -> 225
  72 -> 33; 73 -> 181; 74 -> 190; 75 -> 102; 76 -> 49; 77 -> 214; 78 -> 158; 79 -> 137
  80 -> 36; 81 -> 65; 82 -> 120; 83 -> 110; 84 -> 194; 85 -> 126; 86 -> 14; 87 -> 135
  88 -> 253; 89 -> 191; 90 -> 173; 91 -> 252; 92 -> 22; 93 -> 240; 94 -> 206; 95 -> 232
  96 -> 81; 97 -> 69; 98 -> 67; 99 -> 111; 100 -> 218; 101 -> 96; 102 -> 254; 103 -> 105
  104 -> 236; 105 -> 56; 106 -> 15; 107 -> 4; 108 -> 175; 109 -> 43; 110 -> 98; 111 -> 197
  112 -> 170; 113 -> 150; 114 -> 86; 115 -> 182; 116 -> 25; 117 -> 130; 118 -> 168; 119 -> 199
  120 -> 24; 121 -> 18; 122 -> 154; 123 -> 63; 124 -> 91; 125 -> 118; 126 -> 235; 127 -> 16
  128 -> 220; 129 -> 247; 130 -> 189; 131 -> 47; 132 -> 205; 133 -> 210; 134 -> 161; 135 -> 219
  136 -> 241; 137 -> 186; 138 -> 52; 139 -> 134; 140 -> 58; 141 -> 42; 142 -> 147; 143 -> 151
  144 -> 7; 145 -> 183; 146 -> 115; 147 -> 234; 148 -> 48; 149 -> 20; 150 -> 231; 151 -> 84
  152 -> 217; 153 -> 57; 154 -> 223; 155 -> 87; 156 -> 157; 157 -> 222; 158 -> 237; 159 -> 97
  160 -> 149; 161 -> 73; 162 -> 156; 163 -> 6; 164 -> 113; 165 -> 83; 166 -> 0; 167 -> 100
  168 -> 244; 169 -> 187; 170 -> 89; 171 -> 64; 172 -> 85; 173 -> 38; 174 -> 213; 175 -> 131
  176 -> 226; 177 -> 250; 178 -> 60; 179 -> 196; 180 -> 62; 181 -> 11; 182 -> 145; 183 -> 229
  184 -> 208; 185 -> 121; 186 -> 159; 187 -> 122; 188 -> 23; 189 -> 9; 190 -> 82; 191 -> 19
  192 -> 28; 193 -> 167; 194 -> 233; 195 -> 94; 196 -> 31; 197 -> 193; 198 -> 117; 199 -> 55
  200 -> 106; 201 -> 242; 202 -> 114; 203 -> 95; 204 -> 152; 205 -> 238; 206 -> 112; 207 -> 203
  208 -> 54; 209 -> 40; 210 -> 215; 211 -> 177; 212 -> 221; 213 -> 108; 214 -> 29; 215 -> 5
  216 -> 61; 217 -> 251; 218 -> 74; 219 -> 148; 220 -> 138; 221 -> 53; 222 -> 45; 223 -> 165
  224 -> 68; 225 -> 228; 226 -> 123; 227 -> 41; 228 -> 46; 229 -> 66; 230 -> 239; 231 -> 230
  232 -> 13; 233 -> 21; 234 -> 164; 235 -> 78; 236 -> 109; 237 -> 127; 238 -> 172; 239 -> 10
  240 -> 207; 241 -> 200; 242 -> 178; 243 -> 34; 244 -> 59; 245 -> 76; 246 -> 174; 247 -> 248
  248 -> 146; 249 -> 72; 250 -> 188; 251 -> 216; 252 -> 204; 253 -> 166; 254 -> 104
  else -> 116
}
