/*
 * Runs the in-app purchase that unlocks PRO mode for the clock. onCreate styles the preview clock,
 * creates the billing client and binds to the Play Store billing service; the buy button is
 * enabled only when the connection listener gets response code 0. A click first checks purchases
 * already owned through handlePurchases. Only if none matches "pro" does it query that product's
 * details, and from that callback it builds a request bundle and starts ProxyBillingActivity with
 * the returned pending intent. grantPro stores the flag and closes the screen, and onDestroy
 * closes the connection and leaves the client in state 3.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import b.a.a.a.b0;
import b.a.a.a.b_2;
import b.a.a.a.c;
import b.a.a.a.c0;
import b.a.a.a.d;
import b.a.a.a.e;
import b.a.a.a.f;
import b.a.a.a.f0;
import b.a.a.a.g;
import b.a.a.a.g0;
import b.a.a.a.h;
import b.a.a.a.i;
import b.a.a.a.j;
import b.a.a.a.k;
import b.a.a.a.l;
import b.a.a.a.m;
import b.a.a.a.o;
import b.a.a.a.s;
import b.a.a.a.t;
import b.a.a.a.v;
import b.a.a.a.w;
import b.a.a.a.x;
import b.a.a.a.y;
import clock.core.BaseSettingsActivity;
import clock.core.ClockSettings;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for buying PRO; it inherits the layout-driven preview clock (viewClock) from
 * BaseSettingsActivity and keeps one billing client per instance.
 */
public class UpgradeToPRO extends BaseSettingsActivity {
    /**
     * Only the match inside the details listener reads this field; the purchase check and the
     * details query both use the literal "pro", so changing this value alone makes the details
     * match differ from the query.
     */
    public static String PRO_SKU = "pro";
    /**
     * Assigned in onCreate and cast to d everywhere else, so onClick and onDestroy rely on
     * onCreate having run first.
     */
    public c billingClient;

    /**
     * Returns true when at least one "pro" purchase is in the purchased or pending path, which
     * tells onClick not to start a new purchase; a null or empty list, or one with no "pro" item,
     * returns false.
     */
    public boolean handlePurchases(List<h> purchases) {
        boolean validPurchase = false;
        if (purchases != null) {
            for (h purchase : purchases) {
                // The product id is read from the JSON in field c; a missing key gives an empty
                // string, so such entries are skipped.
                if (purchase.c.optString("productId").equals("pro")) {
                    // Raw state 4 maps to 2 (pending); any other raw value, including a missing
                    // key that defaults to 1, maps to 1 and takes the purchased path. For example,
                    // raw 0 gives 1 and raw 4 gives 2.
                    int purchaseState = 4 != purchase.c.optInt("purchaseState", 1) ? 1 : 2;
                    if (purchaseState == 1) {
                        // A missing "acknowledged" key defaults to true, so such a purchase grants
                        // PRO at once without an acknowledgement round trip.
                        if (purchase.c.optBoolean("acknowledged", true)) {
                            grantPro();
                        } else {
                            // Acknowledge the purchase before granting PRO
                            String purchaseToken = purchase.c.optString("token",
                                    purchase.c.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            // The token goes into field a of the params; an empty token is caught
                            // further down and reported as t.i instead of being sent.
                            b.a.a.a.a_2 acknowledgePurchaseParams = new b.a.a.a.a_2();
                            acknowledgePurchaseParams.a = purchaseToken;
                            c client = billingClient;
                            // Code 0 grants PRO, which also finishes the activity; any other code
                            // shows the error toast and finishes without granting, so the user has
                            // to reopen the screen to retry.
                            b_2 listener = new b_2() {
                                @Override
                                public void a(g billingResult) {
                                    int responseCode = billingResult.a;
                                    if (responseCode == 0)
                                        grantPro();
                                    else {
                                        Toast.makeText(UpgradeToPRO.this, getString(R.string.acknowledge_error) + " " +
                                                getString(R.string.check_internet), Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            };
                            // Each guard that fails calls the listener right away on this thread
                            // with a preset result. Only when the request is scheduled does the
                            // listener run later, after handlePurchases has already returned true.
                            d baseClient = (d) client;
                            g billingResult;
                            // The client reports it is not ready (a() is false), so the
                            // acknowledgement is refused with t.l, which leads to the error toast.
                            if (!baseClient.a()) {
                                billingResult = t.l;
                                listener.a(billingResult);
                            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                b.b.b.a.f.e.a_2.b("BillingClient", "Please provide a valid purchase token.");
                                billingResult = t.i;
                                listener.a(billingResult);
                            } else if (!baseClient.m) {
                                billingResult = t.b;
                                listener.a(billingResult);
                            } else if (baseClient.a(new b0(baseClient, acknowledgePurchaseParams, listener), 30000L,
                                    new c0(listener)) == null) {
                                // A null return means the task could not be scheduled, so the
                                // client's b() supplies the result that is reported.
                                billingResult = baseClient.b();
                                listener.a(billingResult);
                            }
                        }
                    } else if (purchaseState == 2) {
                        // A pending payment only shows a toast: PRO is not granted and the screen
                        // stays open, but the purchase still counts as valid below.
                        Toast.makeText(UpgradeToPRO.this, R.string.pending_payment, Toast.LENGTH_LONG).show();
                    } else {
                        continue;
                    }
                    // Set for both the granted and pending paths, even when the acknowledgement is
                    // still in flight and may later fail.
                    validPurchase = true;
                }
            }
        }
        return validPurchase;
    }

    /**
     * Only the buy button is handled. It is disabled first so repeated taps cannot start parallel
     * flows; nothing in this class re-enables it, and the error paths finish the activity instead.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.buy) {
            view.setEnabled(false);
            // The same item type "inapp" is used both for the owned-purchases query and for the
            // details query below.
            String skuType = "inapp";
            // Query purchases already owned
            d baseClient = (d) billingClient;
            h.a_2 queryResult;
            if (!baseClient.a()) {
                queryResult = new h.a_2(t.l, null);
            } else if (TextUtils.isEmpty(skuType)) {
                b.b.b.a.f.e.a_2.b("BillingClient", "Please provide a valid SKU type.");
                queryResult = new h.a_2(t.f, null);
            } else {
                // Blocks the calling thread for up to 5000 ms. A timeout or cancellation maps to
                // t.m and any other failure to t.j, both with a null list, so handlePurchases
                // returns false and the flow goes on to the purchase.
                Future future = baseClient.a(new m(baseClient, skuType), 5000L, null);
                try {
                    queryResult = (h.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    queryResult = new h.a_2(t.m, null);
                } catch (Exception e) {
                    queryResult = new h.a_2(t.j, null);
                }
            }
            // Field a of the query result is the purchase list; when an owned or pending "pro"
            // purchase is found, the click ends here.
            if (handlePurchases(queryResult.a))
                return;

            // Raw lists hold the single id "pro", and a copy is handed to the details query below.
            ArrayList skus = new ArrayList();
            skus.add("pro");
            List skusToQuery = new ArrayList(skus);
            c client = billingClient;
            // Called with a result and a list of j. Code 0 with a non-null list searches for
            // PRO_SKU; otherwise an error toast is shown and the activity finishes. A successful
            // list without a match does nothing, so the button stays disabled.
            k listener = new k() {
                @Override
                public void a(g billingResult, List<j> list) {
                    if (billingResult.a == 0 && list != null) {
                        for (j skuDetails : list)
                            if (PRO_SKU.equals(skuDetails.a())) {
                                // The list holds exactly the matched item, so the multi-item
                                // checks below apply only if more entries are ever added.
                                ArrayList<j> skuDetailsList = new ArrayList<>();
                                skuDetailsList.add(skuDetails);
                                if (skuDetailsList.isEmpty()) {
                                    throw new IllegalArgumentException(
                                            "SkuDetails must be provided.");
                                }
                                for (j skuDetails2 : skuDetailsList) {
                                    if (skuDetails2 == null) {
                                        throw new IllegalArgumentException("SKU cannot be null.");
                                    }
                                }
                                // With several items, all must share the first item's type b() and
                                // package c(); otherwise an exception is thrown before any request
                                // is built.
                                if (skuDetailsList.size() > 1) {
                                    j skuDetails2 = skuDetailsList.get(0);
                                    String type = skuDetails2.b();
                                    for (j skuDetailsParams : skuDetailsList) {
                                        if (!type.equals(skuDetailsParams.b())) {
                                            throw new IllegalArgumentException(
                                                    "SKUs should have the same type.");
                                        }
                                    }

                                    String packageName = skuDetails2.c();
                                    for (j skuDetailsParams2 : skuDetailsList) {
                                        if (!packageName.equals(skuDetailsParams2.c())) {
                                            throw new IllegalArgumentException(
                                                    "All SKUs must have the same package name.");
                                        }
                                    }
                                }
                                // Only field a can become true here: it is true when the first
                                // item's c() is non-empty. That makes hasExtraParams true below,
                                // which then requires client support l.
                                f purchaseParams = new f();
                                purchaseParams.a = !skuDetailsList.get(0).c().isEmpty();
                                purchaseParams.b = null;
                                purchaseParams.e = null;
                                purchaseParams.c = null;
                                purchaseParams.d = null;
                                purchaseParams.f = 0;
                                purchaseParams.g = skuDetailsList;
                                purchaseParams.h = false;

                                // Build the purchase request and launch the billing screen
                                UpgradeToPRO activity = UpgradeToPRO.this;
                                d baseClient = (d) activity.billingClient;
                                g launchResult;
                                // When a() is false the launch is refused with t.l at the else
                                // branch and reported at the end of this block.
                                if (baseClient.a()) {
                                    ArrayList<j> skuDetailsList2 = new ArrayList<j>();
                                    skuDetailsList2.addAll(purchaseParams.g);
                                    j firstSku = skuDetailsList2.get(0);
                                    String skuType = firstSku.b();
                                    // The item type comes from the first item; a "subs" type needs
                                    // client flag i, otherwise the result is t.n.
                                    if (skuType.equals("subs") && !baseClient.i) {
                                        b.b.b.a.f.e.a_2.b("BillingClient", "Current client doesn't support "
                                                + "subscriptions.");
                                        launchResult = t.n;
                                    } else {
                                        String oldSkuForDowngrade = purchaseParams.c;
                                        boolean hasExtraParams;
                                        // Extra params mean any of h, b, e, f or a is set. With
                                        // the values assigned above, only a non-empty package c()
                                        // on the first item can make this true.
                                        if (!purchaseParams.h && purchaseParams.b == null &&
                                                purchaseParams.e == null &&
                                                purchaseParams.f == 0 && !purchaseParams.a) {
                                            hasExtraParams = false;
                                        } else {
                                            hasExtraParams = true;
                                        }
                                        // Field c, when set, marks a replacement purchase. It
                                        // needs flag j and, on the older path, selects g0 instead
                                        // of l.
                                        if (oldSkuForDowngrade != null && !baseClient.j) {
                                            b.b.b.a.f.e.a_2.b("BillingClient", "Current client doesn't "
                                                    + "support subscriptions update.");
                                            launchResult = t.o;
                                        } else if (hasExtraParams && !baseClient.l) {
                                            b.b.b.a.f.e.a_2.b("BillingClient", "Current client doesn't "
                                                    + "support extra params for buy intent.");
                                            launchResult = t.g;
                                        } else if (skuDetailsList2.size() <= 1 || baseClient.o) {
                                            // Joins the string form of each item with ", " for the
                                            // log lines only; for two items X and Y the text is
                                            // "X, Y".
                                            String sku = "";
                                            for (int i = 0; i < skuDetailsList2.size(); i++) {
                                                StringBuilder sb = new StringBuilder(
                                                        String.valueOf(sku).length()
                                                                + String.valueOf(
                                                                skuDetailsList2.get(i)).length());
                                                sb.append(sku);
                                                sb.append(skuDetailsList2.get(i));
                                                sku = sb.toString();
                                                if (i < skuDetailsList2.size() - 1) {
                                                    sku = String.valueOf(sku).concat(", ");
                                                }
                                            }
                                            StringBuilder sb2 = new StringBuilder(
                                                    41 + String.valueOf(sku).length() + skuType.length());
                                            sb2.append("Constructing buy intent for ");
                                            sb2.append(sku);
                                            sb2.append(", item type: ");
                                            sb2.append(skuType);
                                            b.b.b.a.f.e.a_2.a("BillingClient", sb2.toString());
                                            Callable callable;
                                            // Flag l chooses the bundle-based request f0; without
                                            // it the simpler callables g0 or l are used and none
                                            // of the bundle keys below are sent.
                                            if (baseClient.l) {
                                                boolean supportsApi9 = baseClient.m;
                                                boolean pendingPurchasesEnabled = baseClient.q;
                                                String libraryVersion = baseClient.b_4;
                                                Bundle bundle = new Bundle();
                                                // The library version is always sent; each optional
                                                // key below is added only when its value is set, so
                                                // unset fields leave no key in the bundle.
                                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                                if (purchaseParams.f != 0) {
                                                    bundle.putInt("prorationMode", purchaseParams.f);
                                                }
                                                if (!TextUtils.isEmpty(purchaseParams.b)) {
                                                    bundle.putString("accountId", purchaseParams.b);
                                                }
                                                if (!TextUtils.isEmpty(purchaseParams.e)) {
                                                    bundle.putString("obfuscatedProfileId",
                                                            purchaseParams.e);
                                                }
                                                if (purchaseParams.h) {
                                                    bundle.putBoolean("vr", true);
                                                }
                                                if (!TextUtils.isEmpty(purchaseParams.c)) {
                                                    bundle.putStringArrayList("skusToReplace",
                                                            new ArrayList<>(
                                                                    Arrays.asList(purchaseParams.c)));
                                                }
                                                if (!TextUtils.isEmpty(purchaseParams.d)) {
                                                    bundle.putString("oldSkuPurchaseToken",
                                                            purchaseParams.d);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("oldSkuPurchaseId",
                                                            null);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("paymentsSessionData",
                                                            null);
                                                }
                                                // Pending purchases are enabled only when both m and
                                                // q are true on the client.
                                                if (supportsApi9 && pendingPurchasesEnabled) {
                                                    bundle.putBoolean("enablePendingPurchases", true);
                                                }
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                boolean hasOfferIdToken = false;
                                                boolean hasOfferId = false;
                                                boolean hasOfferType = false;
                                                // The three offer lists get one entry per item, even
                                                // an empty one, so their indexes stay aligned with
                                                // the items; the has-flags decide whether each list
                                                // is attached at all.
                                                for (int i2 = 0, size = skuDetailsList2.size(); i2 < size; i2++) {
                                                    j skuDetailsParams = skuDetailsList2.get(i2);
                                                    if (!skuDetailsParams.b.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(skuDetailsParams.b.optString("skuDetailsToken"));
                                                    }
                                                    String offerIdToken = "";
                                                    try {
                                                        // The token is read by parsing the raw JSON string
                                                        // a; a parse failure leaves the empty default, which
                                                        // counts as no token.
                                                        offerIdToken = new JSONObject(skuDetailsParams.a).optString("offer_id_token");
                                                    } catch (JSONException ignored) {
                                                    }
                                                    String offerId = skuDetailsParams.b.optString("offer_id");
                                                    int offerType = skuDetailsParams.b.optInt("offer_type");
                                                    offerIdTokens.add(offerIdToken);
                                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(offerType);
                                                    hasOfferType |= offerType != 0;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }

                                                // Offer id tokens require flag o. Without it, t.h is
                                                // reported through the client's a(g), and continue
                                                // moves to the next item in the outer loop, so no
                                                // billing screen is launched.
                                                if (hasOfferIdToken) {
                                                    if (!baseClient.o) {
                                                        launchResult = t.h;
                                                        baseClient.a(launchResult);
                                                        continue;
                                                    }
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferId) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferType) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }

                                                // A non-empty package name is sent and also lets the
                                                // request use API version 15 when flag p is set.
                                                boolean hasSkuPackageName = false;
                                                if (!TextUtils.isEmpty(firstSku.c())) {
                                                    bundle.putString("skuPackageName", firstSku.c());
                                                    hasSkuPackageName = true;
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("accountName", null);
                                                }
                                                // The first item is sent through the callable, and
                                                // only items from index 1 on go into
                                                // "additionalSkus"; for three items that list has
                                                // two entries.
                                                if (skuDetailsList2.size() > 1) {
                                                    ArrayList<String> additionalSkusList = new ArrayList<>(skuDetailsList2.size() - 1);
                                                    for (int i3 = 1; i3 < skuDetailsList2.size(); i3++) {
                                                        additionalSkusList.add(skuDetailsList2.get(i3).a());
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkusList);
                                                }
                                                // The proxy package comes from this activity's own
                                                // launch intent. Its version is looked up through
                                                // the client's e, and an unknown package records the
                                                // text "package not found" instead of failing.
                                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                                    bundle.putString("proxyPackage", proxyPackage);
                                                    try {
                                                        bundle.putString("proxyPackageVersion", baseClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException e) {
                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                                // The first match wins: p plus a package name gives
                                                // 15, otherwise m gives 9, otherwise field h gives
                                                // 7, else 6. For example, p true with an empty
                                                // package name and m true gives 9.
                                                int apiVersion;
                                                if (baseClient.p && hasSkuPackageName) {
                                                    apiVersion = 15;
                                                } else if (baseClient.m) {
                                                    apiVersion = 9;
                                                } else if (purchaseParams.h) {
                                                    apiVersion = 7;
                                                } else {
                                                    apiVersion = 6;
                                                }
                                                callable = new f0(baseClient, apiVersion, firstSku, skuType, purchaseParams, bundle);
                                            } else {
                                                callable = oldSkuForDowngrade != null
                                                        ? new g0(baseClient, purchaseParams, firstSku)
                                                        : new l(baseClient, firstSku, skuType);
                                            }
                                            // Blocks for up to 5000 ms waiting for the response
                                            // bundle.
                                            Future futureA = baseClient.a(callable, 5000L, null);
                                            try {
                                                Bundle bundle2 = (Bundle) futureA.get(5000L, TimeUnit.MILLISECONDS);
                                                // The response code is read from the returned
                                                // bundle. A non-zero code is wrapped in a new g,
                                                // reported through the client's a(g), and the launch
                                                // is skipped for this item.
                                                int resultCode = b.b.b.a.f.e.a_2.a(bundle2, "BillingClient");
                                                b.b.b.a.f.e.a_2.b(bundle2, "BillingClient");
                                                if (resultCode != 0) {
                                                    StringBuilder sb3 = new StringBuilder(52);
                                                    sb3.append("Unable to buy item, Error response code: ");
                                                    sb3.append(resultCode);
                                                    b.b.b.a.f.e.a_2.b("BillingClient", sb3.toString());
                                                    g errorResult = new g();
                                                    errorResult.a = resultCode;
                                                    baseClient.a(errorResult);
                                                    continue;
                                                }
                                                // The BUY_INTENT pending intent is handed to
                                                // ProxyBillingActivity, started from this activity.
                                                // continue skips the report at the end, which
                                                // therefore runs only for failed launches.
                                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                intent.putExtra("BUY_INTENT", (PendingIntent)
                                                        bundle2.getParcelable("BUY_INTENT"));
                                                activity.startActivity(intent);
                                                continue;
                                            } catch (TimeoutException | CancellationException e) {
                                                StringBuilder sb4 = new StringBuilder(68 + String
                                                        .valueOf(sku).length());
                                                sb4.append("Time out while launching billing flow: ; for sku: ");
                                                sb4.append(sku);
                                                sb4.append("; try to reconnect");
                                                b.b.b.a.f.e.a_2.b("BillingClient", sb4.toString());
                                                launchResult = t.m;
                                            } catch (Exception e) {
                                                StringBuilder sb5 = new StringBuilder(
                                                        69 + String.valueOf(sku).length());
                                                sb5.append("Exception while launching billing"
                                                        + " flow: ; for sku: ");
                                                sb5.append(sku);
                                                sb5.append("; try to reconnect");
                                                b.b.b.a.f.e.a_2.b("BillingClient", sb5.toString());
                                                launchResult = t.l;
                                            }
                                        } else {
                                            b.b.b.a.f.e.a_2.b("BillingClient", "Current client doesn't support "
                                                    + "multi-item purchases.");
                                            launchResult = t.p;
                                        }
                                    }
                                } else {
                                    launchResult = t.l;
                                }
                                // Every refusal or failure above ends here, handing the result to
                                // the client's a(g) rather than to this activity.
                                baseClient.a(launchResult);
                            }
                    } else {
                        Toast.makeText(UpgradeToPRO.this,
                                getString(R.string.error) + " "
                                        + getString(R.string.check_internet),
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            };

            // Same readiness and item-type guards as the owned-purchases query; a failed guard
            // calls the listener directly with a null list, which shows the error toast.
            d baseClient2 = (d) client;
            g billingResult;
            if (!baseClient2.a()) {
                billingResult = t.l;
            } else if (TextUtils.isEmpty(skuType)) {
                b.b.b.a.f.e.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                billingResult = t.f;
            } else {
                ArrayList skusList = new ArrayList<>();
                for (String sku : (List<String>) skusToQuery) {
                    // An empty id throws instead of being reported; with the single literal "pro"
                    // this branch is not taken.
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skusList.add(new v(sku));
                }
                // A non-null return means the query was scheduled with a 30000 ms limit, and the
                // click returns without calling the listener here. A null return takes its result
                // from b().
                if (baseClient2.a(new o(baseClient2, skuType, skusList, listener), 30000L, new y(listener)) != null) {
                    return;
                }
                billingResult = baseClient2.b();
            }
            // Passing a null list sends every path that reaches this line to the listener's error
            // branch.
            listener.a(billingResult, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.upgrade_to_pro);
        super.onCreate(savedInstanceState);
        // Styles the preview clock drawn by the base activity: blue hands, red second hand, a
        // fully transparent back circle, size 95 and the logo text "ANDROID".
        ClockSettings settings = viewClock.clock;
        settings.logoText = "ANDROID";
        settings.handsColor = Color.BLUE;
        settings.secondHandColor = Color.RED;
        settings.backCircleAlpha = 0;
        settings.size = 95;
        // The third argument is an anonymous i that overrides nothing, so this class adds no
        // handling of its own there.
        billingClient = new d(null, this, new i() {});
        // Code 0 enables the buy button and hides the progress view; any other code shows the
        // no-account message and finishes. The no-argument a() shows the internet message and
        // finishes.
        e startListener = new e() {
            @Override
            public void a(g billingResult) {
                if (billingResult.a == 0) {
                    findViewById(R.id.buy).setEnabled(true);
                    findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(UpgradeToPRO.this, getString(R.string.error)+
                            " There is no account on the device, please create and login!",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void a() {
                Toast.makeText(UpgradeToPRO.this, getString(R.string.error) + " "
                        + getString(R.string.check_internet), Toast.LENGTH_LONG).show();
                finish();
            }
        };

        // Connect to the billing service
        d baseClient = (d) billingClient;
        g billingResult;
        // Connection state lives in the client's field a: 1 means connecting and gives t.d, 3
        // means closed and gives t.l, and any other value starts a new bind. Each path that does
        // not bind reports its result at the end of onCreate.
        if (baseClient.a()) {
            b.b.b.a.f.e.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingResult = t.k;
        } else {
            int state = baseClient.a;
            if (state == 1) {
                b.b.b.a.f.e.a_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
                billingResult = t.d;
            } else if (state == 3) {
                b.b.b.a.f.e.a_2.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                billingResult = t.l;
            } else {
                // The state is set to 1 before binding, so a repeat call made while binding gets
                // the "already connecting" result instead of binding twice.
                baseClient.a = 1;
                x purchasesBroadcast = baseClient.d;
                w purchasesReceiver = purchasesBroadcast.b_4;
                Context context = purchasesBroadcast.a;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // Flag b_4 records that the receiver is registered, so the purchases-updated
                // receiver is registered only once per receiver object.
                if (!purchasesReceiver.b_4) {
                    context.registerReceiver(purchasesReceiver.c.b_4, intentFilter);
                    purchasesReceiver.b_4 = true;
                }
                b.b.b.a.f.e.a_2.a("BillingClient", "Starting in-app billing setup.");
                // Stored on the client so that bindService here and unbindService in onDestroy use
                // the same connection object, which wraps startListener.
                baseClient.h = new s(baseClient, startListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first service that answers the bind action is used, and it must belong
                // to com.android.vending and have a class name; otherwise the code falls through
                // to the unavailable result.
                List<ResolveInfo> list = baseClient.f.getPackageManager().queryIntentServices(intent, 0);
                if (list != null && !list.isEmpty()) {
                    ServiceInfo serviceInfo = list.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || className == null) {
                            b.b.b.a.f.e.a_2.b("BillingClient", "The device doesn't have valid Play Store.");
                        } else {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(componentName);
                            serviceIntent.putExtra("playBillingLibraryVersion", baseClient.b_4);
                            // After a successful bind, onCreate returns without calling
                            // startListener itself, so the button stays disabled at this point.
                            if (baseClient.f.bindService(serviceIntent, baseClient.h, Context.BIND_AUTO_CREATE)) {
                                b.b.b.a.f.e.a_2.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            b.b.b.a.f.e.a_2.b("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
                // Every failed path resets the state to 0, so a later start may try again, and
                // reports t.c, which leads to the no-account toast and finish.
                baseClient.a = 0;
                b.b.b.a.f.e.a_2.a("BillingClient", "Billing service unavailable on device.");
                billingResult = t.c;
            }
        }
        startListener.a(billingResult);
    }

    /**
     * Teardown order: first d.a(), then the connection's a(), then unbind only if both h and g are
     * set, then clear g and stop executor r. Exceptions are logged, not rethrown, so
     * super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        d baseClient = (d) billingClient;
        try {
            try {
                baseClient.d.a();
                s serviceConnection = baseClient.h;
                if (serviceConnection != null) {
                    serviceConnection.a();
                }
                if (baseClient.h != null && baseClient.g != null) {
                    b.b.b.a.f.e.a_2.a("BillingClient", "Unbinding from service.");
                    baseClient.f.unbindService(baseClient.h);
                    baseClient.h = null;
                }
                baseClient.g = null;
                ExecutorService executorService = baseClient.r;
                if (executorService != null) {
                    executorService.shutdownNow();
                    baseClient.r = null;
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder(48);
                sb.append("There was an exception while ending connection: ");
                sb.append(e);
                b.b.b.a.f.e.a_2.b("BillingClient", sb.toString());
            }
        } finally {
            // Runs even if teardown threw, so this client is marked closed; a new activity
            // instance creates a new client in onCreate.
            baseClient.a = 3;
        }
        super.onDestroy();
    }

    /**
     * Sets the static flag for the running process and saves "pro" in the default shared
     * preferences with apply, which writes in the background. Both the direct path and the
     * acknowledgement listener reach here, and each ends by closing the screen.
     */
    public void grantPro() {
        ClockSettings.pro = true;
        PreferenceManager.getDefaultSharedPreferences(UpgradeToPRO.this).edit().putBoolean("pro", true).apply();
        Toast.makeText(UpgradeToPRO.this, getString(R.string.pro_ok), Toast.LENGTH_LONG).show();
        finish();
    }
}
