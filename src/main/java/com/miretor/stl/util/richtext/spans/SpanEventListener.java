/*
 * Joins the tap and long-press callbacks so one span handles both.
 */
package com.miretor.stl.util.richtext.spans;

public interface SpanEventListener extends SpanClickListener, SpanLongClickListener {
}
