/*
 * Finds an installed app that can receive ACTION_SEND for a given MIME type and whose package name
 * contains a keyword, then sends a file straight to that app's activity. findShareTarget returns a
 * ShareTarget with the package, activity name, icon and label, or null when no app matches.
 * shareFile takes that target and starts the send, or shows a toast when the target is null.
 */
package com.obtetro.sandboxdemo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obtetro.sandboxdemo.component.ShareTarget;
import com.obtetro.starcoloring.R;

import java.io.File;
import java.util.List;

public class ShareHelper {

    //判断分享目标是否安装
    public ShareTarget findShareTarget(Context mContext, String keyValue, String shareType) {

        // A null or empty keyword returns null at once. Without this check, an empty keyword would
        // match every package, since indexOf("") is 0.
        if (keyValue == null || keyValue.equals(""))
            return null;

        // 分享给哪些
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        share.setType(shareType);

        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> localResolveInfoList = packageManager.queryIntentActivities(share, 0);

        ResolveInfo localResolveInfo = null;
        ActivityInfo viewActivity = null;
        boolean foundTarget = false;
        for (int i = 0; i < localResolveInfoList.size(); i++) {
            localResolveInfo = localResolveInfoList.get(i);
            if (localResolveInfo != null) {
                viewActivity = localResolveInfo.activityInfo;
                // Matching is by substring, and the first match in the query's order wins. For
                // example, the keyword "abc" matches "com.abc.app".
                if (viewActivity != null && viewActivity.packageName != null && viewActivity.packageName.indexOf(keyValue) > -1) {
                    foundTarget = true;
                    break;
                }
            }
        }

        // foundTarget is needed because, when nothing matches, viewActivity still holds the last
        // entry from the loop.
        if (foundTarget && viewActivity != null && viewActivity.packageName != null && viewActivity.name != null) {
            ShareTarget target = new ShareTarget();
            target.setIcon(localResolveInfo.loadIcon(packageManager));
            target.setActivityName(localResolveInfo.activityInfo.name);
            target.setLabel(localResolveInfo.loadLabel(packageManager).toString());
            target.setPackageName(viewActivity.packageName);
            return target;
        }

        return null;
    }

    public void shareFile(Context mContext, ShareTarget target, String path, String type) {
        Uri uri;
        if (target != null) {
            File fileShare = new File(path);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.obtetro.starcoloring", fileShare);
            } else {
                uri = Uri.fromFile(fileShare);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(target.getPackageName(), target.getActivityName()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (type.equals("image")) {
                intent.setType("image/*");
            } else {
                intent.setType("video/*");
            }
            // FLAG_ACTIVITY_NEW_TASK allows the send to start from a Context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.pt_share_noapp_installed), Toast.LENGTH_LONG).show();
        }
    }
}
