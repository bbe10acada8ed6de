/*
 * Checks two host-side behaviors of the collaboration plug-in. The first is that the balloon ids
 * the statistics holder lists match the following notifications the host actually shows. The
 * second is that a quick-doc popup opened on the host reaches only the follower on the same
 * document, moves along when a link is followed, and goes away on close. Each test builds its own
 * project or scene, so the two tests share no state.
 */
package cwm

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.following.quickDoc.BackendQuickDocHost
import com.intellij.cwm.plugin.statistics.CwmHostBalloonIdsHolder
import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.intellij.psi.PsiElement
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import example.cwm.HostProject
import example.cwm.QuickDocScene
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CwmPluginTest {
  @Test
  fun `balloon ids are those of the following notifications the host shows`() {
    val project = HostProject()
    val host = RdUserModel(RdUserId("host"), "Host", 0)
    val guest = RdUserModel(RdUserId("guest"), "Guest", 1)
    // Two notifications are raised: the follow request to the guest, and the retarget notice from
    // guest to host.
    UserNotifications.askForFollowOtherUser(project, guest, force = false) {}
    UserNotifications.showFollowingRetargetNotification(project, guest, host)
    val shown = NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, project)
    // The expected side is the shown notifications in display order, with those lacking a display
    // id dropped. The holder must list exactly these ids in the same order.
    assertEquals(shown.mapNotNull { it.displayId }, CwmHostBalloonIdsHolder().balloonIds)
  }

  @Test
  fun `quick doc reaches the follower on the same document only, follows links and closes`() {
    val scene = QuickDocScene()
    val element = scene.element("greet")
    scene.manager.showJavaDocInfo(scene.hostEditor, element, element)
    // docs is read once here and checked again after the link and the close. Those later checks
    // pass only if this same map is updated and emptied in place.
    val docs = BackendQuickDocHost.getInstance(scene.sameDocFollower).sessions
    val shown = docs.values.single()
    assertEquals("a.txt", shown.file.toString())
    // The follower's session names the file but no element.
    assertNull(shown.element) // the follower's client takes what stands at its caret
    // A follower on another document gets no session at all.
    assertTrue(BackendQuickDocHost.getInstance(scene.otherDocFollower).sessions.isEmpty())

    val link = scene.element("Greeter")
    val component = scene.manager.docInfoHint!!.content as DocumentationComponent
    // The collector hands over the Greeter element as the link target, in place of parsing a link.
    scene.manager.cancelAndFetchDocInfoByLink(component, object : DocumentationManager.DocumentationCollector() {
      override fun getElement(onlyValid: Boolean): PsiElement = link
    })
    assertEquals(link, component.element)
    // The session keeps its id across the link, so the same key now gives the linked element.
    assertEquals(link, docs[shown.sessionId]!!.element)

    scene.manager.docInfoHint!!.cancel()
    assertNull(scene.manager.docInfoHint)
    // Closing the hint both clears the manager's hint and removes the follower's session.
    assertTrue(docs.isEmpty())
  }
}
