/*
 * Asks for runtime permissions through a fluent builder. with(activity) makes a new manager and
 * stores it as the static instance, the setters fill in the list, the ask-again flag and the
 * callbacks, and ask() requests those not yet granted. The activity must pass its permission
 * result to handleResult, which reads the stored instance, sorts the answers and reports them to
 * the full callback. Before reporting, it may let the ask-again callback decide whether to ask
 * once more.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PermissionManager {

	/**
	 * Set by each with() call and read by handleResult, so results always go to the most recently
	 * built manager.
	 */
	private static PermissionManager instance;
	private Activity activity;
	private ArrayList<PermissionEnum> permissions;
	private boolean askagain;
	private AskagainCallback askagainCallback;
	private FullCallback fullCallback;

	public static PermissionManager with(Activity activity) {
		instance = new PermissionManager();
		instance.activity = activity;
		return instance;
	}

	public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
		this.permissions = permissions;
		return this;
	}

	public PermissionManager askagain(boolean askagain) {
		this.askagain = askagain;
		return this;
	}

	public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
		this.askagainCallback = askagainCallback;
		return this;
	}

	public PermissionManager callback(FullCallback fullCallback) {
		this.fullCallback = fullCallback;
		return this;
	}

	/*
	 * Asks Android for the permissions not granted yet; with all of them
	 * granted the callback gets its answer at once.
	 */
	public void ask() {
		ArrayList<String> notGranted = new ArrayList<>();
		for (PermissionEnum permission : permissions) {
			if (!PermissionUtils.isGranted(activity, permission)) {
				notGranted.add(permission.toString());
			}
		}
		if (notGranted.isEmpty()) {
			// callback() must be called before ask(), since this line and handleResult call
			// fullCallback without a null check; here every listed permission counts as granted
			// and the callback runs inside ask() itself.
			fullCallback.result(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
					new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
			return;
		}
		// The fixed request code lets handleResult ignore answers to other requests the activity
		// makes.
		activity.requestPermissions(notGranted.toArray(new String[0]), PermissionConstant.KEY_PERMISSION);
	}

	/*
	 * Sorts Android's answer into granted, denied (may be asked again),
	 * denied forever and asked, and hands them to the callback.
	 */
	public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
		if (instance == null || requestCode != PermissionConstant.KEY_PERMISSION) {
			return;
		}
		final ArrayList<PermissionEnum> granted = new ArrayList<>();
		final ArrayList<PermissionEnum> denied = new ArrayList<>();
		final ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
		final ArrayList<PermissionEnum> asked = new ArrayList<>();
		// Empty arrays give four empty lists; a string matching no PermissionEnum is skipped, and
		// each match goes into asked plus exactly one of the other three lists.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			for (PermissionEnum permission : PermissionEnum.values()) {
				if (permission.toString().equals(permissions[i])) {
					asked.add(permission);
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						granted.add(permission);
					} else if (instance.activity.shouldShowRequestPermissionRationale(permissions[i])) {
						denied.add(permission);
					} else {
						deniedForever.add(permission);
					}
				}
			}
		}
		final PermissionManager manager = instance;
		// On a yes, ask() re-requests only what is still ungranted and the answer arrives through
		// a new handleResult call; on a no, this round's lists are reported.
		if (manager.askagain && !denied.isEmpty() && manager.askagainCallback != null) {
			manager.askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
				@Override
				public void result(boolean request_again) {
					if (request_again) {
						manager.ask();
					} else {
						manager.fullCallback.result(granted, denied, deniedForever, asked);
					}
				}
			});
			return;
		}
		manager.fullCallback.result(granted, denied, deniedForever, asked);
	}
}
