/*
 * Robolectric tests of LocationService. A GPS fix goes in through the shadow LocationManager and
 * is geocoded by the shadowed Geocoder. It is then delivered to the registered listener, kept as
 * the service's latest degrees and stored as a row in the location table of the collection
 * database. The first test follows two fixes and an unregister, using waitFor to idle the main
 * looper until deliveries land. The second swaps the app context so that the collection setting
 * reads as off, then checks that saving writes no row.
 */
package com.jh.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.DBCollectOperation;
import com.jh.news.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.StreetGeocoder.class)
public class LocationServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every LocationInfo the listener receives, in arrival order; its size shows how many fixes
	 * were delivered.
	 */
	private final List<LocationInfo> heard = new ArrayList<LocationInfo>();
	private final JHLocationListener listener = new JHLocationListener() {
		@Override
		public void onLocationChanged(LocationInfo info) {
			heard.add(info);
		}
	};

	/** The host's geocoder (Robolectric's keeps its answers per instance, out of the test's reach). */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Answers any lookup with one address whose first line ends in the latitude, so a test
			// can tell which fix was geocoded; longitude and maxResults are ignored.
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京市东城区东长安街" + latitude);
			address.setLocality("北京市");
			address.setAdminArea("北京");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Feeds one GPS fix at the given latitude, with fixed longitude, accuracy 30 and speed 2;
	 * minute sets its elapsed-realtime stamp, so successive calls carry later times (minute 3 is
	 * 180 s after minute 0).
	 */
	private void report(double latitude, int minute) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(minute));
		location.setLatitude(latitude);
		location.setLongitude(116.375);
		location.setAccuracy(30);
		location.setSpeed(2);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	private Cursor rows() {
		// Every column of every row in the location table of the collection database opened for
		// the app.
		return DBCollectOperation.getInstance(app).getReadableDatabase().query("location", null, null, null, null, null, null);
	}

	@Test
	public void geocodesNotifiesSavesAndStops() throws Exception {
		// Signing in first lets the saved row carry this account as both userId and accountId.
		TestSupport.signIn("zhangsan");
		LocationService.getInstance().registerListener(app, ProviderEnum.GPS, 0, 0, listener);
		report(39.90625, 0);
		TestSupport.waitFor(() -> !heard.isEmpty());
		LocationInfo info = heard.get(0);
		assertEquals(39.90625, info.getLatitude(), 0);
		assertEquals(116.375, info.getLongitude(), 0);
		// The single address line from the shadow geocoder proves this very fix was geocoded.
		assertEquals(Collections.singletonList("北京市东城区东长安街39.90625"), info.getAddresses());
		assertEquals("北京市", info.getCity());
		assertEquals("北京", info.getProvince());
		// Range and velocity come back as text of the float accuracy and speed, so 30 reads "30.0"
		// and 2 reads "2.0".
		assertEquals("30.0", info.getRange());
		assertEquals("2.0", info.getVelocity());
		// The service keeps the latest fix as floats, so the expected values are float literals
		// compared with zero tolerance.
		assertEquals(39.90625f, LocationService.getInstance().getLatitude(), 0);
		assertEquals(116.375f, LocationService.getInstance().getLongitude(), 0);
		Cursor row = rows();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("39.90625", row.getString(row.getColumnIndex("latitude")));
		assertEquals("zhangsan", row.getString(row.getColumnIndex("userId")));
		assertEquals("zhangsan", row.getString(row.getColumnIndex("accountId")));
		// The row also ties the fix to the current session id.
		assertEquals(ContextDTO.getCurrentSessionId(), row.getString(row.getColumnIndex("sessionId")));
		assertEquals("news-reader", row.getString(row.getColumnIndex("appId")));
		row.close();

		// Ten saves an hour: a fix a second later is heard, not saved.
		Thread.sleep(1000);
		// A second fix at another latitude, stamped three minutes after the first.
		report(31.25, 3); // later than the 120 s the map manager asks between fixes
		TestSupport.waitFor(() -> heard.size() == 2);
		// The second fix still replaces the kept degrees even though no second row is written.
		assertEquals(31.25f, LocationService.getInstance().getLatitude(), 0);
		assertEquals(1, rows().getCount());

		// After unregistering, a third fix must not reach the listener; the looper is idled on
		// both sides of a pause so that any late delivery would land before the count is checked.
		LocationService.getInstance().unregisterListener(listener);
		report(30, 6);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, heard.size());
	}

	@Test
	public void collectionSwitchedOffSavesNoRow() throws Exception {
		// A copy of the settings file with collection off, served through the framework's own asset manager.
		String settings = new String(app.getAssets().open("config.xml").readAllBytes(), "utf-8")
				.replace("userDataCollectionEnabled=\"true\"", "userDataCollectionEnabled=\"false\"");
		// A zip laid out like an APK, holding only assets/config.xml with the collection flag
		// flipped, so an AssetManager can load it as an asset path.
		File apk = tmp.newFile("settings.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/config.xml"));
		zip.write(settings.getBytes("utf-8"));
		zip.close();
		// This AssetManager reads only that zip; the wrapping context hands it out in place of the
		// app's assets, and installing the context in AppSystem makes the configuration read from
		// it.
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		AppSystem.getInstance().setContext(new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		});
		// Confirms the swap took effect, so a failure past this point lies in saving and not in
		// the setup.
		assertFalse(CollectConfig.isUserDataCollectionEnabled());

		LocationInfo info = new LocationInfo();
		info.setLatitude(29.5);
		// Calls the save directly with a bare LocationInfo, bypassing the location manager and the
		// geocoder.
		LocationService.getInstance().SaveLocationData(info);
		// Saving ran (the service keeps the degrees) but wrote no row.
		assertEquals(29.5f, LocationService.getInstance().getLatitude(), 0);
		Cursor rows = rows();
		assertEquals(0, rows.getCount());
		rows.close();
	}
}
