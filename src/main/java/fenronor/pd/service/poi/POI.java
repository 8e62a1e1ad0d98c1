package fenronor.pd.service.poi;

import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.Polygon;

import java.io.Serializable;

/**
 * 
 * A structure of Point of Interest object
 *
 */
public class POI implements Serializable {
	
	/**
	 * PoiDB writes lists of POI with ObjectOutputStream. Changing this value makes files saved
	 * earlier fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L; 
	
	private long poiId = 0;
	private Polygon polygon = null;
	private Point center = null;
	private String jsonPoi = "";
	
	public POI(long poiId, Polygon polygon, Point center, String jsonPoi) {
		this.poiId = poiId;
		this.polygon = polygon;
		this.center = center;
		this.jsonPoi = jsonPoi;
	}
	
	public POI() {
		// jsonPoi ends up null here rather than "", so toString returns null.
		this(0, null, null, null);
	}

	public long getId() {
		return poiId;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public Point getCenter() {
		return center;
	}

	public void setCenter(Point center) {
		this.center = center;
	}

	public String getJSONPoi()
	{
		return jsonPoi;
	}
	
	@Override
	public String toString() {
		return jsonPoi;
	}
}
