// Stand-in for the fleet kernel's utilities (fleet.util): the compressed vector clock sent with RPC calls, and the context
// element that turns causality off.
package fleet.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The count of changes seen per replica. */
data class CompressedVectorClock(val clock: Map<String, Long>) {
  /** True if every replica's count here is at most that of [other]. */
  fun precedesOrEquals(other: CompressedVectorClock): Boolean = clock.all { (replica, count) -> (other.clock[replica] ?: 0) >= count }

  private object Serializer : KSerializer<CompressedVectorClock> {
    private val delegate = MapSerializer(String.serializer(), Long.serializer())
    override val descriptor = delegate.descriptor
    override fun serialize(encoder: Encoder, value: CompressedVectorClock) = encoder.encodeSerializableValue(delegate, value.clock)
    override fun deserialize(decoder: Decoder) = CompressedVectorClock(decoder.decodeSerializableValue(delegate))
  }

  companion object {
    fun serializer(): KSerializer<CompressedVectorClock> = Serializer
  }
}

/** Calls made under this element carry no causality data. */
object WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement),
                                       CoroutineContext.Key<WithoutCausalityContextElement>
