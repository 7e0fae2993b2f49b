package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The product's numeric id, from the application meta-data "product_id"; 0 when it is not set.
 */
public class ProductInfo {

    public static int getProductId(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getInt also gives 0 when product_id holds a value that is not an int.
            return meta == null ? 0 : meta.getInt("product_id", 0);
        } catch (Exception e) {
            // A missing package info is logged and read as 0.
            AdLog.error("getProductId", e);
            return 0;
        }
    }
}
