package com.obmeno.chargingstation_android.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 检查更新
 */
public class UpdateManager {

    /**
     * 更新版本
     */
    public static void dialogUpdateVersion(Context mContext) {
        ArrayList<String> marketPkgs = getInstalledMarketPkgs(mContext);
        boolean isHasMarket = false;
        // Stops at the first installed package matching the four listed ones; the market intent is
        // not bound to that package, so the system picks the handler.
        for (int i = 0; i < marketPkgs.size(); i++) {
            if (marketPkgs.get(i).equals("com.tencent.android.qqdownloader")
                    || marketPkgs.get(i).equals("com.oppo.market")
                    || marketPkgs.get(i).equals("com.xiaomi.market")
                    || marketPkgs.get(i).equals("com.bbk.appstore")) {
                isHasMarket = true;
                Uri uri = Uri.parse("market://details?id=com.obmeno.chargingstation_android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;
            }
        }
        // Fallback when none of the listed stores is installed, including when no market handler
        // exists at all.
        if (isHasMarket != true) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.obmeno.chargingstation_android");
            intent.setData(content_url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the package names of activities that resolve a market details link; a null context
     * or no matches gives an empty list, and empty names are skipped.
     */
    public static ArrayList<String> getInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        if (context == null)
            return pkgs;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Only the form of the link matters for finding handlers, so no app id is given.
        intent.setData(Uri.parse("market://details?id="));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0)
            return pkgs;
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            String pkgName = "";
            try {
                ActivityInfo activityInfo = infos.get(i).activityInfo;
                pkgName = activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName))
                pkgs.add(pkgName);
        }
        return pkgs;
    }

}
