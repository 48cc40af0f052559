// Stand-in for the NetEase NIM UIKit's push-content provider: adds nothing to pushes.
package com.netease.nim.uikit.mixpush;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;

public class DemoPushContentProvider implements CustomPushContentProvider {
}
