package fenronor.pd.service.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.Polygon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoiDBTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void updateSavesAndNewDbLoadsSamePoisAndPoint() {
		PoiDB db = new PoiDB(context);
		assertTrue(db.isEmpty());
		assertFalse(db.isFileExists());

		Point corner = new Point(32.1, 34.8);
		List<POI> pois = new ArrayList<POI>();
		pois.add(new POI(7, new Polygon(Arrays.asList(corner, new Point(32.2, 34.9))), corner, "{\"id\":7}"));
		Location location = new Location("");
		location.setLatitude(32.5);
		location.setLongitude(34.75);
		db.update(location, pois);
		assertFalse(db.isEmpty());
		assertTrue(db.isFileExists());

		PoiDB loaded = new PoiDB(context);
		loaded.load();
		assertTrue(loaded.isInitialized());
		assertFalse(loaded.isEmpty());
		List<POI> data = loaded.getData();
		assertEquals(1, data.size());
		assertEquals(7, data.get(0).getId());
		assertEquals("{\"id\":7}", data.get(0).getJSONPoi());
		assertEquals(32.5, loaded.getLastUpdatePoint().getLatitude(), 1e-5);
		assertEquals(34.75, loaded.getLastUpdatePoint().getLongitude(), 1e-5);

		data.clear();
		assertFalse(loaded.isEmpty());
	}

	@Test
	public void loadWithoutFileLeavesDbEmpty() {
		PoiDB db = new PoiDB(context);
		db.load();
		assertTrue(db.isInitialized());
		assertTrue(db.isEmpty());
	}
}
