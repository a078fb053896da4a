/*
 * Implements a family of two-argument functions, chosen by positionMarker: comparing pages by
 * index, building a comma-separated element list, merging an element into an accumulated context,
 * and pass-through folds that keep one operand or return null. Each call to invoke dispatches on
 * the marker and casts both operands to the types that branch expects, so a mismatched operand
 * throws ClassCastException. Context merging goes through combine, which switches on the marker
 * again. Marker 2 gets key replacement with the interceptor kept outermost, while marker 3 uses
 * the holder's plus.
 */
package app.coroutine.ops

import contexts.CombinedContext
import contexts.ContextElement
import contexts.CoroutineContextHolder
import contexts.EmptyContext
import contexts.InterceptorElement
import app.document.RateAndPermissionHelper
import functions.BinaryFunction
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.internal.q_2
import app.recognition.parse.RecognitionPage
import utils.ActivityUtils

class ContextOperation(@JvmField val positionMarker: Int) : Lambda<Any?>(2), BinaryFunction {

    /**
     * Shared stateless instances that differ only in positionMarker, so each one can be reused for
     * any number of calls.
     */
    companion object {
        @JvmField
        val SORT_BY_INDEX = ContextOperation(0)
        @JvmField
        val JOIN_ELEMENTS = ContextOperation(1)
        @JvmField
        val MERGE_CONTEXTS = ContextOperation(2)
        @JvmField
        val MERGE_CONTEXTS_ALT = ContextOperation(3)
        @JvmField
        val KEEP_FLAG = ContextOperation(4)
        @JvmField
        val KEEP_LEFT = ContextOperation(5)
        @JvmField
        val DISCARD_RESULT = ContextOperation(6)
        @JvmField
        val KEEP_RIGHT = ContextOperation(7)
    }

    override fun invoke(firstOperand: Any?, secondOperand: Any?): Any? {
        val res: Any? = when (positionMarker) {
            // Behaves like a comparator result: negative, zero or positive, with pages of equal
            // pageIndex giving 0.
            0 -> { (firstOperand as RecognitionPage).pageIndex.compareTo((secondOperand as RecognitionPage).pageIndex) }
            1 -> {
                firstOperand as String
                val element = secondOperand as ContextElement
                // An empty accumulator means this is the first element, so there is no leading
                // separator: folding a then b gives "a" and then "a, b".
                if (firstOperand.isEmpty()) {
                    element.toString()
                }
                else {
                    "$firstOperand, $element"
                }
            }
            2 -> {
                val context = firstOperand as CoroutineContextHolder
                combine(secondOperand as ContextElement, context)
            }
            3 -> {
                val context = firstOperand as CoroutineContextHolder
                combine(secondOperand as ContextElement, context)
            }
            // The element is only cast, never used, so the Boolean flag passes through unchanged.
            4 -> {
                val result = firstOperand as Boolean
                secondOperand as ContextElement
                result
            }
            5 -> {
                secondOperand as ContextElement
                firstOperand
            }
            //discard result
            6 -> {
                ActivityUtils.consume(firstOperand)
                secondOperand as ContextElement
                null
            }
            else -> {
                // Every marker not matched above, including 7, lands here and returns the first
                // operand.
                firstOperand as q_2
                secondOperand as ContextElement
                firstOperand
            }
        }
        return res
    }

    /**
     * Appends an element to the context making sure that if this element has the same [key][ContextElement.key]
     * as some other element already in this context, then the previous element is
     * removed.
     */
    fun combine(element: ContextElement, acc: CoroutineContextHolder): CoroutineContextHolder {
        return when (positionMarker) {
            2 -> {
                // Removing the same key first means the new element replaces any earlier one
                // instead of sitting beside it.
                val ctx = acc.minusKey(element.key)
                // If nothing else remains, the element alone is the whole context.
                if (ctx === EmptyContext) element else {
                    // the interceptor is kept as the outermost element
                    val interceptor = ctx.get(RateAndPermissionHelper) as InterceptorElement?
                    if (interceptor == null) CombinedContext(element, ctx) else {
                        val left = ctx.minusKey(RateAndPermissionHelper)
                        // Example: an accumulator holding only an interceptor yields
                        // CombinedContext(interceptor, element).
                        if (left === EmptyContext) CombinedContext(interceptor, element)
                        else CombinedContext(interceptor, CombinedContext(element, left))
                    }
                }
            }
            else -> acc.plus(element)
        }
    }
}
