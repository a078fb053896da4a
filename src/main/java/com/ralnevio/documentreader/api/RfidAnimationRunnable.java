/*
 * Builds and starts one pass of the RFID hint animation, picked by mode, using the RfidActivity
 * reached through the parent task. Mode 0 moves the back image in a small up-and-down pulse
 * through pulseAnimator, and any other mode moves the front image by a distance that depends on
 * document category and issuing country through fadeAnimator. The parent task replays both when
 * fadeAnimator ends, so the two play in a loop.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import app.support3.AppResourceHelper;

public final class RfidAnimationRunnable implements Runnable {
	public final int mode;
	public final ActivityTaskRunnable parent;
	
	public RfidAnimationRunnable(ActivityTaskRunnable parent, int mode) {
		this.mode = mode;
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				RfidActivity activity = (RfidActivity) this.parent.target;
				// Distances scale with the front image height; for a 400 px front image offset is
				// 40, giving steps 10 to 5, 5 to 0 and 0 to 10 px.
				float offset = (float) activity.nfcAnimationFront.getHeight() / 10.0F;
				ImageView imageView = activity.nfcAnimationBack;
				float[] firstTranslationValue = new float[]{offset / 4.0F, offset / 8.0F};
				ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, firstTranslationValue);
				firstAnimator.setStartDelay(1000L);
				firstAnimator.setDuration(800L);
				float[] secondTranslationValue = new float[]{offset / 8.0F, 0.0F};
				ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(activity.nfcAnimationBack, View.TRANSLATION_Y, secondTranslationValue);
				secondAnimator.setStartDelay(2500L);
				secondAnimator.setDuration(800L);
				float[] thirdTranslationValue = new float[]{0.0F, offset / 4.0F};
				ObjectAnimator thirdAnimator = ObjectAnimator.ofFloat(activity.nfcAnimationBack, View.TRANSLATION_Y, thirdTranslationValue);
				thirdAnimator.setStartDelay(300L);
				thirdAnimator.setDuration(800L);
				Animator[] animators = new Animator[]{firstAnimator, secondAnimator, thirdAnimator};
				AnimatorSet firstAnimatorSet = activity.pulseAnimator;
				// Played one after another, the three steps take 1000+800, 2500+800 and 300+800
				// ms, 6200 ms in all.
				firstAnimatorSet.playSequentially(animators);
				firstAnimatorSet.start();
				break;
			}
			default: {
				ActivityTaskRunnable taskRunnable = this.parent;

				int documentCategory = AppResourceHelper.getDocumentCategory(DocumentReaderImpl.getInstance().results);

				RfidActivity activity = (RfidActivity) taskRunnable.target;
				// Base travel is a fifth of the front image height, for example 100 px for a 500
				// px image.
				float verticalTranslationValue = (float) activity.nfcAnimationFront.getHeight() / 5.0F;
				String issuingState = RfidActivity.getCountryCode();

				float deviation;
				// Only category 2 with issuing state "USA" takes deviation 1.4 and doubles the
				// travel; other category 2 documents keep it, and every other category shrinks it
				// to 70 percent.
				if (issuingState != null && documentCategory == 2 && issuingState.equals("USA")) {
					deviation = 1.4F;
					verticalTranslationValue = verticalTranslationValue * 2.0F;
				} else {
					deviation = 1.2F;
					if (documentCategory != 2) {
						verticalTranslationValue = verticalTranslationValue * 0.7F;
					}
				}

				// With 100 px travel and deviation 1.2 the image moves from 0 to about 13.9 px,
				// then to 60 px, then back to 0.
				ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(activity.nfcAnimationFront, View.TRANSLATION_Y, 0.0F, verticalTranslationValue / (6.0F * deviation));
				firstAnimator.setStartDelay(1000L);
				firstAnimator.setDuration(800L);
				// Given a single value, this step starts from wherever the first step left the
				// image.
				ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(activity.nfcAnimationFront, View.TRANSLATION_Y, deviation * verticalTranslationValue / 2.0F);
				secondAnimator.setStartDelay(2500L);
				secondAnimator.setDuration(800L);
				ObjectAnimator thirdAnimator = ObjectAnimator.ofFloat(activity.nfcAnimationFront, View.TRANSLATION_Y, 0.0F);
				thirdAnimator.setStartDelay(500L);
				thirdAnimator.setDuration(800L);
				Animator[] animators = new Animator[]{firstAnimator, secondAnimator, thirdAnimator};
				// This set ends after 1000+800+2500+800+500+800 ms, 6400 ms in all, and its end is
				// what restarts the loop.
				AnimatorSet firstAnimatorSet = activity.fadeAnimator;
				firstAnimatorSet.playSequentially(animators);
				firstAnimatorSet.start();
			}
		}
	}
}
