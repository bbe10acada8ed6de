package com.intellij.ide.rpc;

import com.intellij.remote.protocol.error.RemoteCallException;
import app.lookup.ReflectCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface RemoteMethodInvoker extends RemoteEndpoint {

   void handleEvent(long remoteID);

   @Override
   default void invokeRemote(long remoteID) {
      try {
         long callKey = remoteID ^ 0x5857778f77cfL;
         // XOR with zero leaves the value unchanged, so argKey equals remoteID.
         long argKey = remoteID ^ 0L;
         int[] flowState = FlowGuard.state();
         // Look up the send method reflectively and call it statically with this instance's arguments
         Object[] sendArgs = ReflectCache.packObjLong(this, callKey);
         Method sendMethod = ReflectCache.getMethod(-3054484174175839449L, remoteID);
         RemoteResult result;
         int[] flowCheck;
         try {
            result = (RemoteResult) sendMethod.invoke(null, sendArgs);
            flowCheck = flowState;
         } catch (InvocationTargetException e) {
            // Unwrapping makes the send method's own exception propagate instead of the reflective
            // wrapper.
            throw e.getTargetException();
         }
         RemoteResult checkedResult;
         try {
            checkedResult = result;
            // A negative remoteID stops after the send call, so the response method is never
            // invoked for it.
            if (remoteID < 0L) {
               return;
            }
            if (flowCheck != null) {
               // A null result ends the call here, since the response method uses the result as
               // its receiver.
               if (checkedResult == null) {
                  return;
               }
               checkedResult = result;
            }
         } catch (RemoteCallException e) {
            throw passThrough(e);
         }
         // Hand the result to the response method, invoked on the result itself
         Object[] responseArgs = ReflectCache.packLong(argKey);
         Method responseMethod = ReflectCache.getMethod(-3111885353451321366L, remoteID);
         try {
            responseMethod.invoke(checkedResult, responseArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Any throwable, checked ones included, leaves unchanged although invokeRemote declares
         // none.
         throw sneakyThrow(thrown);
      }
   }

   private static RemoteCallException passThrough(RemoteCallException e) {
      return e;
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
