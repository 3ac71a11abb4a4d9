package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 촬영 버튼. 체크 상태가 촬영 모드 (true: 자동, false: 수동).
 * 누르면 onClicked 로 현재 모드를 알리고, 길게 누르면 모드 변경을 시도한다 (촬영 중 fixate 되어 있으면 변경 안 됨).
 */
public class CaptureButton extends ToggleButton {

	public interface OnChangeAttemptListener {
		void onClicked(boolean checked);

		void onChangeAttempted(boolean checked);
	}

	private OnChangeAttemptListener onChangeAttemptListener;
	private boolean clickToggles = true;
	private boolean fixed = false;

	public CaptureButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(v -> {
			if (fixed) {
				return false;
			}
			// A long press flips the mode even after disableClick; only fixate blocks it.
			setChecked(!isChecked());
			if (onChangeAttemptListener != null) {
				onChangeAttemptListener.onChangeAttempted(isChecked());
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		});
	}

	public void setOnChangeAttemptListener(OnChangeAttemptListener listener) {
		this.onChangeAttemptListener = listener;
	}

	// 눌러도 모드가 바뀌지 않게 한다
	public void disableClick() {
		clickToggles = false;
	}

	// 촬영 중에는 모드를 고정
	public void fixate(boolean fixed) {
		this.fixed = fixed;
	}

	// 누르기만으로는 모드가 바뀌지 않는다 (disableClick 후, 또는 고정 중)
	@Override
	public void toggle() {
		// ToggleButton flips on click through toggle(); skipping super here keeps a tap from
		// changing the mode.
		if (clickToggles && !fixed) {
			super.toggle();
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// onClicked fires only after disableClick. Before that, a tap toggles the mode and nothing
		// is reported.
		if (!clickToggles && onChangeAttemptListener != null) {
			onChangeAttemptListener.onClicked(isChecked());
		}
		return handled;
	}
}
