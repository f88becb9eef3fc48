/*
 * Caps an EditText's text at maxBytes, counting half a unit per ASCII character and one unit per
 * other character. It reports the measured length to a listener on every change, then deletes
 * characters at the cursor until the text fits.
 */
package com.quaroren.emailyzkz.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ByteLimitWatcher implements TextWatcher {
	private EditText editText;
	private ByteLengthListener listener;
	final int maxBytes;
	private int selectionStart;
	private int selectionEnd;

	public ByteLimitWatcher(EditText editText, int maxBytes,
			ByteLengthListener listener) {
		this.editText = editText;
		this.maxBytes = maxBytes;
		this.listener = listener;
	}

	public interface ByteLengthListener {
		void onLengthChanged(long length);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		// Detached while editing so its own deletions don't re-enter afterTextChanged; it is
		// re-attached at the end.
		editText.removeTextChangedListener(this);
		long byteLen = byteLength(s.toString());
		// The listener receives the length measured before any trimming.
		if (listener != null)
			listener.onLengthChanged(byteLen);
		while (byteLength(s.toString()) > maxBytes) {
			if (selectionStart <= 0) {
				// Nothing before the cursor: trim the overflow from the end of the text instead.
				s.delete(s.length() - 1, s.length());
				continue;
			}
			// Deletes from just before the cursor through the selection end, then moves both
			// bounds back one, repeating until the text fits.
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		editText.setSelection(selectionStart);
		editText.addTextChangedListener(this);
	}

	/**
	 * Sums 0.5 for characters 1 to 126 and 1 for any other character, then rounds: "abc" is 1.5,
	 * which rounds to 2, and "ab中" is 2.
	 */
	long byteLength(CharSequence sequence) {
		double byteLen = 0;
		for (int i = 0; i < sequence.length(); i++) {
			char ch = sequence.charAt(i);
			if (ch > 0 && ch < 127) {
				byteLen += 0.5;
			} else {
				byteLen++;
			}
		}
		return Math.round(byteLen);
	}

}
