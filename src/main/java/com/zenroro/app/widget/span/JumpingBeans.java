/*
 * Appends three dots to a TextView's text and makes each dot rise and fall through its own
 * animator. The dots start at staggered times, so they move one after another. Builder.build does
 * all the work and starts the animators; the JumpingBeans it returns only starts or cancels that
 * same list again.
 */
package com.zenroro.app.widget.span;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 TextView 文字后追加三个上下跳动的点
 */
public class JumpingBeans {
	private static final int DOTS = 3;
	private static final int LOOP_DURATION = 1300;

	private final List<ValueAnimator> animators;

	private JumpingBeans(List<ValueAnimator> animators) {
		this.animators = animators;
	}

	public void startJumping() {
		for (ValueAnimator animator : animators) {
			animator.start();
		}
	}

	public void stopJumping() {
		for (ValueAnimator animator : animators) {
			animator.cancel();
		}
	}

	public static class Builder {
		private TextView textView;

		public Builder appendJumpingDots(TextView textView) {
			this.textView = textView;
			return this;
		}

		public JumpingBeans build() {
			SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
			List<ValueAnimator> animators = new ArrayList<ValueAnimator>();
			int start = text.length();
			text.append("...");
			// Jump height is a quarter of the text size; for example, 40 px text gives a 10 px
			// jump.
			final float jump = textView.getTextSize() / 4;
			for (int i = 0; i < DOTS; i++) {
				final JumpingSpan span = new JumpingSpan();
				// Runs from 0 to -jump and back to 0; a negative baseline shift raises the dot.
				ValueAnimator animator = ValueAnimator.ofFloat(0, -jump, 0);
				animator.setDuration(LOOP_DURATION / 2);
				// Each cycle lasts 1300/2 = 650 ms, and the delays are i*1300/6 in integer math,
				// which gives 0, 216 and 433 ms. Each dot therefore starts about a third of a
				// cycle after the one before it.
				animator.setStartDelay(i * LOOP_DURATION / 6);
				animator.setRepeatCount(ValueAnimator.INFINITE);
				final TextView view = textView;
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// The span holds only the latest value; invalidate makes the view redraw
						// with the new shift.
						span.shift = (Float) animation.getAnimatedValue();
						view.invalidate();
					}
				});
				// One span per dot, on characters start, start+1 and start+2 of the appended
				// "...".
				text.setSpan(span, start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				animators.add(animator);
			}
			// Set after every span is attached, so the view receives the fully spanned text.
			textView.setText(text);
			for (ValueAnimator animator : animators) {
				animator.start();
			}
			return new JumpingBeans(animators);
		}
	}

	/**
	 * Applies the current shift to the baseline when text is both measured and drawn, cut to whole
	 * pixels by the int cast.
	 */
	private static class JumpingSpan extends MetricAffectingSpan {
		float shift;

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.baselineShift += (int) shift;
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			paint.baselineShift += (int) shift;
		}
	}
}
