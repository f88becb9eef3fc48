/*
 * Contract for handing an activity result to a handler.
 */
package com.quaroren.emailyzkz.common;

import android.content.Intent;

public interface ActivityResultHandler {
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
