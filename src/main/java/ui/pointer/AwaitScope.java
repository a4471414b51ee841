/*
 * Declares a Density scope that runs a suspendable block inside a PointerInputScope and exposes
 * view configuration settings.
 */
package ui.pointer;

import androidx.compose.ui.platform.ViewConfiguration;
import coroutines.Continuation;
import functions.BinaryFunction;
import unit.Density;

public interface AwaitScope extends Density {

    <R> Object awaitPointerEventScope(BinaryFunction<? super PointerInputScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> continuation);

    ViewConfiguration getViewConfiguration();
}
