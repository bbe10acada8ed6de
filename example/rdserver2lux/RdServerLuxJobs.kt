// Host entries for the backend's Lux windows (backend windows mirrored on a client): the adapter of a window, the client's
// input events, the binder of client-side controls and the flush guard. Creating a window needs a display (e.g. under Xvfb).
package example.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxWindowAdapter
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBeControlBinder
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import example.Job
import example.JobGroup
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JFrame

/**
 * Each job builds a new window adapter over a new JFrame and an LxPanel named example, for
 * Lifetime.Eternal; sessions come from controllerSession, which adds a new app session on every
 * call.
 */
object RdServerLuxJobs : JobGroup {
  override val jobs = listOf(
    Job("lux-window", "[TITLE]  a backend window mirrored to the controller client: the frames the client gets") { args ->
      val adapter = LuxWindowAdapter(Lifetime.Eternal, LxPanel("example"), JFrame(args.firstOrNull() ?: "Lux").apply { setSize(300, 200) })
      val connection = LuxHostConnection(controllerSession(), Lifetime.Eternal)
      // Frames are subscribed before the connection is handed to the service, so each frame
      // received afterwards is printed with its window id and size.
      connection.frames.advise(Lifetime.Eternal) { (id, image) -> println("frame of window $id: ${image.width}x${image.height}") }
      LuxHostService.getInstance().connect(connection)
      // The window is made visible only after the connection has been handed to the service.
      adapter.setVisible(true)
      println("window ${adapter.luxId} bound: ${adapter.isBound}")
    },
    Job("lux-event", "X Y  the controller client clicks at X,Y in a mirrored window: the AWT event dispatched") { args ->
      val event = LxMouseEvent(LxMouseEventType.Pressed, args[0].toInt(), args[1].toInt(), 0, 1, 1, System.currentTimeMillis())
      // The event is dispatched into a new frame holding one OK button, and the helper's return
      // value is what gets printed.
      val dispatched = UnattendedHostEventHelper.convertAndDispatchLxEvent(controllerSession(), event, JFrame().apply { add(JButton("OK")) })
      println("dispatched: $dispatched")
    },
    Job("lux-bind", "ITEM...  a combo box in a mirrored window, shown by the client as its own control") { args ->
      val binder = LuxBackendLocalBeControlBinder()
      val combo = JComboBox(args.ifEmpty { listOf("one", "two") }.toTypedArray())
      val adapter = LuxWindowAdapter(Lifetime.Eternal, LxPanel("example"), JFrame().apply { add(combo) })
      // accept is asked first and bind is called whatever it answers; when bind returns null, the
      // local component prints as null.
      println("accept: ${binder.accept(combo, adapter)}; binding: ${binder.bind(Lifetime.Eternal, combo, adapter)?.localComponent}")
    },
    Job("lux-flush-guard", "  the guard that reports a mirrored window whose painting is not flushed to the client") { _ ->
      val alarm = LuxFlushAwareAlarm(LuxWindowAdapter(Lifetime.Eternal, LxPanel("example"), JFrame()))
      // This prints whether the alarm is still undisposed right after it was created.
      println("guard scheduled: ${!alarm.isDisposed}")
    },
  )
}

/** The session of a controlling client, as the host opens it when the client connects. */
private fun controllerSession(): ClientAppSessionImpl =
  ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER).also { ClientSessionsManager.addAppSession(it) }
