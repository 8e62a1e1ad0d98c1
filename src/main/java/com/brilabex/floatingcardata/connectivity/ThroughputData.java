package com.brilabex.floatingcardata.connectivity;

import com.brilabex.floatingcardata.ExtendedLocation;
import com.brilabex.floatingcardata.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Throughput samples aggregated per position and network type, kept apart for uplink and
 * downlink.
 */
public class ThroughputData {
    /**
     * Key of one aggregate: the position and network type of the location a sample was taken at.
     */
    public static class TpDataHeader {
        private final double _lat;
        private final double _lon;
        private final int    _networkType;

        public TpDataHeader(double lat, double lon, int networkType) {
            _lat         = lat;
            _lon         = lon;
            _networkType = networkType;
        }

        public double getLat() {
            return _lat;
        }

        public double getLon() {
            return _lon;
        }

        public int getNetworkType() {
            return _networkType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TpDataHeader)) {
                return false;
            }
            TpDataHeader h = (TpDataHeader) o;
            return Double.compare(_lat, h._lat) == 0 && Double.compare(_lon, h._lon) == 0
                    && _networkType == h._networkType;
        }

        @Override
        public int hashCode() {
            long latBits = Double.doubleToLongBits(_lat);
            long lonBits = Double.doubleToLongBits(_lon);
            int result = (int) (latBits ^ (latBits >>> 32));
            result = 31 * result + (int) (lonBits ^ (lonBits >>> 32));
            result = 31 * result + _networkType;
            return result;
        }
    }

    /**
     * Count, min, max and average of the samples under one header. The timestamp is the time of
     * the newest sample in milliseconds since the Brilabex epoch.
     */
    public static class AggregatedData {
        private long _timestamp;
        private int  _count;
        private int  _min;
        private int  _max;
        private long _sum;

        private AggregatedData(long timestamp, int value) {
            _timestamp = timestamp;
            _count     = 1;
            _min       = value;
            _max       = value;
            _sum       = value;
        }

        private AggregatedData(AggregatedData d) {
            _timestamp = d._timestamp;
            _count     = d._count;
            _min       = d._min;
            _max       = d._max;
            _sum       = d._sum;
        }

        private void add(long timestamp, int value) {
            _timestamp = timestamp;
            _count++;
            _min = Math.min(_min, value);
            _max = Math.max(_max, value);
            _sum += value;
        }

        public long getTimestamp() {
            return _timestamp;
        }

        public int getCount() {
            return _count;
        }

        public int getMin() {
            return _min;
        }

        public int getMax() {
            return _max;
        }

        /**
         * The integer mean, truncated.
         */
        public int getAvg() {
            return (int) (_sum / _count);
        }
    }

    private final HashMap<TpDataHeader, AggregatedData> _uplink = new HashMap<>();
    private final HashMap<TpDataHeader, AggregatedData> _downlink = new HashMap<>();

    public ThroughputData() {
    }

    /**
     * Deep copy: later changes to either object leave the other unchanged.
     */
    public ThroughputData(ThroughputData data) {
        copy(data._uplink, _uplink);
        copy(data._downlink, _downlink);
    }

    public void clear() {
        _uplink.clear();
        _downlink.clear();
    }

    /**
     * Adds one uplink and one downlink rate taken at the given location. A null location adds
     * nothing, and a rate of 0 is not added to its side.
     */
    public void add(ExtendedLocation location, int up, int down) {
        if (location != null) {
            TpDataHeader header = new TpDataHeader(location.getLocation().getLatitude(),
                    location.getLocation().getLongitude(), location.getNetworkType());
            long timestamp = System.currentTimeMillis() - Utils.BRILABEX_EPOCH_MILLIS;

            if (up != 0) {
                add(_uplink, header, timestamp, up);
            }
            if (down != 0) {
                add(_downlink, header, timestamp, down);
            }
        }
    }

    public HashMap<TpDataHeader, AggregatedData> getUplink() {
        return _uplink;
    }

    public HashMap<TpDataHeader, AggregatedData> getDownlink() {
        return _downlink;
    }

    private static void add(HashMap<TpDataHeader, AggregatedData> data, TpDataHeader header, long timestamp, int value) {
        AggregatedData aggregated = data.get(header);
        if (aggregated == null) {
            data.put(header, new AggregatedData(timestamp, value));
        } else {
            aggregated.add(timestamp, value);
        }
    }

    private static void copy(HashMap<TpDataHeader, AggregatedData> from, HashMap<TpDataHeader, AggregatedData> to) {
        for (Map.Entry<TpDataHeader, AggregatedData> entry : from.entrySet()) {
            to.put(entry.getKey(), new AggregatedData(entry.getValue()));
        }
    }
}
