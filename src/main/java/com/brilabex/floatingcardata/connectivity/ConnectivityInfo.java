/*
 * Captures one snapshot of the phone's cellular state and turns it into a compact binary record
 * with little-endian multi-byte values. The nested Collector registers a phone-state listener in
 * start(). It also runs a background thread that samples mobile byte counters into throughput
 * figures and triggers ping-based latency probes. Each getConnectivityInfo() call combines fresh
 * telephony queries with that gathered state into a ConnectivityInfo, then resets the accumulated
 * throughput and latency. State shared by the listener, the threads and callers is guarded by
 * _dataLock. writeToStream emits the record, addProperties adds identifier strings to a map, and
 * toString gives a readable dump for debug events.
 */
package com.brilabex.floatingcardata.connectivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;

import com.brilabex.floatingcardata.DebugMode;
import com.brilabex.floatingcardata.FloatingCarDataService;
import com.brilabex.floatingcardata.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one connectivity snapshot. Every field is assigned only in the constructor and is then
 * read by writeToStream, addProperties and toString.
 */
public class ConnectivityInfo {
    /**
     * Source-only int constants for the cell technology. getCellType maps Android network types
     * onto them, and writeToStream picks the identity layout by them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CellType {
        int UNKNOWN = 0;
        int GSM = 1;
        int WCDMA = 2;
        int LTE = 3;
    }

    /**
     * Source-only int keys under which values are stored in the SparseIntArray maps. getInfo reads
     * them back and gives -1 for any absent key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InfoType {
        int CID = 0;
        int LAC = 1;
        int MCC = 2;
        int MNC = 3;
        int PSC = 4;
        int CI = 5;
        int PCI = 6;
        int TAC = 7;
        int ASU_LEVEL = 8;
        int RSSI = 9;
        int LEVEL = 10;
        int NETWORK_TYPE = 11;
        int CDMA_DBM = 12;
        int CDMA_ECIO = 13;
        int EVDO_DBM = 14;
        int EVDO_ECIO = 15;
        int EVDO_SNR = 16;
        int GSM_BIT_ERROR_RATE = 17;
        int GSM_SIGNAL_STRENGTH = 18;
    }

    /**
     * Record time in whole seconds, as produced by
     * Utils.convertUnixTimeMillisToBrilabexTimeSeconds. writeThroughputData multiplies it by 1000
     * to form the time offsets of throughput entries.
     */
    private int _timestamp;

    private String _countryCode;

    /**
     * The top two bits of every mask byte give the width of the values that follow: 0x40 means one
     * byte, 0x80 two bytes and 0xC0 four bytes. The low six bits hold presence flags in a struct
     * or the entry count in a list.
     */
    private final static int MASK_BYTE = 0x40;
    private final static int MASK_SHORT = 0x80;
    private final static int MASK_INT = MASK_BYTE | MASK_SHORT;

    private String _simOperator;
    private String _subscriberId;
    private String _networkOperator;
    private int _networkType;
    private int _serviceState;

    /**
     * Position in degrees, written as integers in units of 1/100000 degree and used as the origin
     * for throughput entry offsets.
     */
    private double _lat;
    private double _lon;
    private int _cellType;
    private String _imei;

    private String _msisdn;

    /**
     * Ping time in milliseconds, or -1 when no ping succeeded since the previous record was taken.
     */
    private int _latencyMillis;

    /**
     * cellIdentityList and cellSignalStrengthList are filled together by getAllCellInfo, so entry
     * i of each describes the same cell.
     */
    private List<SparseIntArray> _cellIdentityList;
    private List<SparseIntArray> _cellSignalStrengthList;
    private List<SparseIntArray> _neighboringCellInfoList;
    /**
     * Null until the first signal-strength callback; getInfo then yields -1 for every key.
     */
    private SparseIntArray _signalStrength;
    private ThroughputData _throughputsKbps;

    /**
     * Keeps the passed lists, maps and ThroughputData by reference, without copying them.
     */
    public ConnectivityInfo(int timestamp, String countryCode, String simOperator, String subscriberId,
                            String networkOperator, int networkType, int serviceState, double lat, double lon,
                            int cellType, String imei, String msisdn, int latencyMillis,
                            List<SparseIntArray> cellIdentityList, List<SparseIntArray> cellSignalStrengthList,
                            List<SparseIntArray> neighboringCellInfoList, SparseIntArray signalStrength,
                            ThroughputData throughputsKbps)
    {
        _timestamp = timestamp;
        _countryCode = countryCode;
        _simOperator = simOperator;
        _subscriberId = subscriberId;
        _networkOperator = networkOperator;
        _networkType = networkType;
        _serviceState = serviceState;
        _lat = lat;
        _lon = lon;
        _cellType = cellType;
        _imei = imei;
        _msisdn = msisdn;
        _latencyMillis = latencyMillis;
        _cellIdentityList = cellIdentityList;
        _cellSignalStrengthList = cellSignalStrengthList;
        _neighboringCellInfoList = neighboringCellInfoList;
        _signalStrength = signalStrength;
        _throughputsKbps = throughputsKbps;
    }

    /**
     * Adds the record's identifier strings under one-letter keys, each value passed through
     * Utils.quoteString, plus a fixed "#" entry. A null map is ignored, and existing entries with
     * these keys are replaced.
     */
    public void addProperties(Map<String, String> properties) {
        if (properties != null) {
            properties.put("#", Utils.quoteString("1"));
            properties.put("s", Utils.quoteString(_simOperator));
            properties.put("r", Utils.quoteString(_subscriberId));
            properties.put("n", Utils.quoteString(_networkOperator));
            properties.put("q", Utils.quoteString(_msisdn));
            properties.put("e", Utils.quoteString(_imei));
        }
    }

    /**
     * Writes the record in a fixed order: 4-byte time, 4 bytes of country code, network type and
     * service state bytes, 4-byte longitude and latitude, and 4-byte latency. Then come the cell
     * type byte, the cell count with the identity structs, the signal strength list, the neighbour
     * list, the overall signal strength struct, and the uplink and downlink throughput blocks. No
     * field carries a tag, so a reader must parse in exactly this order.
     */
    public void writeToStream(ByteArrayOutputStream os) {
        // One 4-byte scratch buffer is reused for every value and only its first 1, 2 or 4 bytes
        // are copied out. Because it is little-endian, the first byte is always the value's low
        // byte.
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        os.write(buff.putInt(0, _timestamp).array(), 0, 4); // time
        // Up to three characters, each written as its low byte and padded with 0. When the code is
        // null, three 0 bytes stand in for it, so the record keeps its length.
        if (_countryCode != null) {
            // os.write(int) keeps only the low 8 bits of each char.
            os.write( _countryCode.length() > 0 ? _countryCode.charAt(0) : 0);
            os.write( _countryCode.length() > 1 ? _countryCode.charAt(1) : 0);
            os.write( _countryCode.length() > 2 ? _countryCode.charAt(2) : 0);
        } else {
            os.write(new byte[3], 0, 3);
        }
        // The fourth byte is always 0, so the country code takes 4 bytes whatever its length;
        // characters past the third are dropped.
        os.write(0);

        // Casting to byte keeps only the low 8 bits; for example, a service state of -1 is written
        // as 0xFF.
        os.write(buff.put(0, (byte)_networkType).array(), 0, 1);
        os.write(buff.put(0, (byte)_serviceState).array(), 0, 1);

        // GPS position
        os.write(buff.putInt(0, (int)Math.round(_lon * 100000.0d)).array(), 0, 4);
        // Both coordinates are scaled to 1/100000 degree and rounded, longitude first. For
        // example, a latitude of 52.520008 becomes 5252001.
        os.write(buff.putInt(0, (int)Math.round(_lat * 100000.0d)).array(), 0, 4);

        // Written as -1 when no ping succeeded since the last record.
        os.write(buff.putInt(0, _latencyMillis).array(), 0, 4);

        os.write(buff.put(0, (byte)_cellType).array(), 0, 1); // cellDataType

        // The count is written as one byte, and each identity follows as a masked struct whose
        // fields depend on _cellType. For UNKNOWN the count is still written, but no structs
        // follow.
        int sz = _cellIdentityList.size();
        os.write(buff.put(0, (byte)sz).array(), 0, 1);
        for (SparseIntArray cellIdentity : _cellIdentityList) {
            if (_cellType == CellType.GSM) {
                // Int mask - bit is 0 where value is INT_MAX (unknown value), else 1
                // Int values format selected by topmost 2 bits in mask: 01=1 byte value, 10=2 byte value, 11=4 byte value
                Integer[] values = new Integer[]{
                        getInfo(cellIdentity, InfoType.CID),
                        getInfo(cellIdentity, InfoType.LAC),
                        getInfo(cellIdentity, InfoType.MCC),
                        getInfo(cellIdentity, InfoType.MNC) };
                // Example: CID 12345678, LAC 500, MCC 262 and MNC 1 are all present, giving
                // presence bits 0b1111. 12345678 does not fit in a short, so the mask is 0xCF and
                // four 4-byte values follow.
                writeMaskedStruct(os, buff, values, true);
            } else if (_cellType == CellType.WCDMA) {
                Integer[] values = new Integer[]{
                        getInfo(cellIdentity, InfoType.CID),
                        getInfo(cellIdentity, InfoType.LAC),
                        getInfo(cellIdentity, InfoType.MCC),
                        getInfo(cellIdentity, InfoType.MNC),
                        getInfo(cellIdentity, InfoType.PSC) };
                // Presence bit 4 marks the PSC, the fifth value.
                writeMaskedStruct(os, buff, values, true);
            } else if (_cellType == CellType.LTE) {
                Integer[] values = new Integer[]{
                        getInfo(cellIdentity, InfoType.CI),
                        getInfo(cellIdentity, InfoType.MCC),
                        getInfo(cellIdentity, InfoType.MNC),
                        getInfo(cellIdentity, InfoType.PCI),
                        getInfo(cellIdentity, InfoType.TAC) };
                // The LTE struct has its own field order: CI, MCC, MNC, PCI, TAC.
                writeMaskedStruct(os, buff, values, true);
            }
        }

        // Signal strength entries go out as a masked list with three values each and no forced
        // byte columns.
        List<Integer[]> cssList = new ArrayList<Integer[]>(_cellSignalStrengthList.size());
        for (SparseIntArray cellSignalStrength : _cellSignalStrengthList) {
            Integer[] values = new Integer[]{
                    getInfo(cellSignalStrength, InfoType.ASU_LEVEL),
                    getInfo(cellSignalStrength, InfoType.RSSI),
                    getInfo(cellSignalStrength, InfoType.LEVEL) };
            cssList.add(values);
        }
        // With forceByteMask 0, every value uses the shared width. Example: the entries {20, -93,
        // 3} and {18, -97, 2} all fit in a byte, so the header is 2 | 0x40 = 0x42, followed by six
        // bytes.
        writeMaskedList(os, buff, cssList, (byte)0b00000000);

        List<Integer[]> nciList = new ArrayList<Integer[]>(_neighboringCellInfoList.size());
        for (SparseIntArray neighboringCellInfo : _neighboringCellInfoList) {
            Integer[] values = new Integer[]{
                    getInfo(neighboringCellInfo, InfoType.CID),
                    getInfo(neighboringCellInfo, InfoType.LAC),
                    getInfo(neighboringCellInfo, InfoType.NETWORK_TYPE),
                    getInfo(neighboringCellInfo, InfoType.PSC),
                    getInfo(neighboringCellInfo, InfoType.RSSI) };
            nciList.add(values);
        }
        // Bit 2 of forceByteMask makes the third column, the neighbour's network type, always take
        // one byte, even when the other columns need two or four.
        writeMaskedList(os, buff, nciList, (byte)0b00000100);

        // These eight values exceed the six presence bits a mask leaves free, so this struct is
        // written without presence bits and every value always follows.
        Integer[] sigStrengthValues = new Integer[]{
                getInfo(_signalStrength, InfoType.CDMA_DBM),
                getInfo(_signalStrength, InfoType.CDMA_ECIO),
                getInfo(_signalStrength, InfoType.EVDO_DBM),
                getInfo(_signalStrength, InfoType.EVDO_ECIO),
                getInfo(_signalStrength, InfoType.EVDO_SNR),
                getInfo(_signalStrength, InfoType.GSM_BIT_ERROR_RATE),
                getInfo(_signalStrength, InfoType.GSM_SIGNAL_STRENGTH),
                getInfo(_signalStrength, InfoType.LEVEL)};
        writeMaskedStruct(os, buff, sigStrengthValues, false);

        // The uplink block precedes the downlink block, and each starts with its own entry count.
        writeThroughputData(os, buff, _throughputsKbps.getUplink());
        writeThroughputData(os, buff, _throughputsKbps.getDownlink());
    }

    /**
     * Writes one mask byte, then the values at one shared width: the smallest of 1, 2 or 4 bytes
     * that holds every written value. With checkInvalidValues, bit i is set when values[i] is not
     * Integer.MAX_VALUE, and only those values are written, so at most six values fit below the
     * width bits. Without it, all values are written and the low bits stay 0. Example: {300, -5,
     * MAX_VALUE, 12} gives presence 0b1011 and needs two bytes, so the mask is 0x8B, followed by
     * three shorts: seven bytes in all.
     */
    private void writeMaskedStruct(ByteArrayOutputStream os, ByteBuffer buffer, Integer[] values, boolean checkInvalidValues) {
        byte mask = 0;
        boolean onlyByteValues = true;
        boolean onlyShortValues = true;
        for (int i = 0; i < values.length; ++i) {
            Integer value = values[i];
            if (!checkInvalidValues || value != Integer.MAX_VALUE) {
                if (checkInvalidValues) {
                    mask |= (1 << i);
                }
                // The width checks only look at values that will be written, so an absent
                // MAX_VALUE does not force four bytes.
                if (onlyByteValues) {
                    if (value < -128 || value > 127) {
                        onlyByteValues = false;
                    }
                }
                if (onlyShortValues) {
                    if (value < -32768 || value > 32767) {
                        onlyShortValues = false;
                    }
                }
            }
        }
        // An empty or all-absent struct still gets the one-byte width flag, 0x40.
        if (onlyByteValues) {
            mask |= MASK_BYTE;
        } else if (onlyShortValues) {
            mask |= MASK_SHORT;
        } else {
            mask |= MASK_INT;
        }

        os.write(buffer.put(0, mask).array(), 0, 1);
        for (int i = 0; i < values.length; ++i) {
            if (!checkInvalidValues || (mask & (1 << i)) != 0) {
                if (onlyByteValues) {
                    // putInt followed by copying one byte writes the low byte, which holds the
                    // whole value because it fits in -128..127.
                    os.write(buffer.putInt(0, values[i]).array(), 0, 1);
                } else if (onlyShortValues) {
                    os.write(buffer.putShort(0, (short)values[i].intValue()).array(), 0, 2);
                } else {
                    os.write(buffer.putInt(0, values[i]).array(), 0, 4);
                }
            }
        }
    }

    /**
     * Writes a header byte holding the entry count and the width flags. The count is capped at 63
     * so it fits the low six bits; then every value of that many entries follows in order. Unlike
     * writeMaskedStruct there are no presence bits: Integer.MAX_VALUE values are left out of the
     * width choice but still written, cut to the chosen width. Column j is always one byte when
     * bit j of forceByteMask is set.
     */
    private void writeMaskedList(ByteArrayOutputStream os, ByteBuffer buffer, List<Integer[]> list, byte forceByteMask) {
        int size = list.size() > 63 ? 63 : list.size();
        byte mask = (byte)size;

        boolean onlyByteValues = true;
        boolean onlyShortValues = true;

        // The width is shared by all entries, so one large value in any entry widens every
        // unforced column of every entry.
        for (int i = 0; i < size; ++i) {
            Integer[] values = list.get(i);
            for (Integer value : values) {
                if (value != Integer.MAX_VALUE) {
                    if (onlyByteValues) {
                        if (value < -128 || value > 127) {
                            onlyByteValues = false;
                        }
                    }
                    if (onlyShortValues) {
                        if (value < -32768 || value > 32767) {
                            onlyShortValues = false;
                        }
                    }
                }
            }
        }
        if (onlyByteValues) {
            mask |= MASK_BYTE;
        } else if (onlyShortValues) {
            mask |= MASK_SHORT;
        } else {
            mask |= MASK_INT;
        }

        os.write(buffer.put(0, mask).array(), 0, 1);
        for (int i = 0; i < size; ++i) {
            Integer[] values = list.get(i);
            for (int j = 0; j < values.length; ++j) {
                Integer value = values[j];
                // A forced column is written as its low byte regardless of the list width, so a
                // reader must apply the same forceByteMask to parse the entries.
                if (onlyByteValues || (forceByteMask & (1 << j)) != 0) {
                    os.write(buffer.putInt(0, value).array(), 0, 1);
                } else if (onlyShortValues) {
                    os.write(buffer.putShort(0, (short) value.intValue()).array(), 0, 2);
                } else {
                    os.write(buffer.putInt(0, value).array(), 0, 4);
                }
            }
        }
    }

    /**
     * Writes a count byte, capped at 127, then that many entries in the HashMap's iteration order.
     * Each entry holds, in order: longitude and latitude offsets from the record position as
     * shorts in 1/100000 degree, the network type byte, and a 16-bit time offset. Then come the
     * sample count byte and the 4-byte minimum, followed by the 4-byte maximum and average only
     * when the count exceeds 1. Example: an entry 0.001 degree east of the record has a longitude
     * offset of 100.
     */
    private void writeThroughputData(ByteArrayOutputStream os, ByteBuffer buffer,
                                     HashMap<ThroughputData.TpDataHeader, ThroughputData.AggregatedData> data)
    {
        byte size = (byte)(data.size() > 127 ? 127 : data.size());
        os.write(buffer.put(0, size).array(), 0, 1);

        Iterator<ThroughputData.TpDataHeader> tpHeaderIterator = data.keySet().iterator();
        while (size-- > 0) {
            ThroughputData.TpDataHeader tpHeader = tpHeaderIterator.next();
            ThroughputData.AggregatedData tpData = data.get(tpHeader);
            // Offsets within plus or minus 32767 units, about 0.33 degree, are kept exactly;
            // larger ones keep only their low 16 bits.
            short lon = (short) Math.round((tpHeader.getLon() - _lon) * 100000.0d);
            os.write(buffer.putShort(0, lon).array(), 0, 2);
            short lat = (short) Math.round((tpHeader.getLat() - _lat) * 100000.0d);
            os.write(buffer.putShort(0, lat).array(), 0, 2);

            os.write(buffer.put(0, (byte) tpHeader.getNetworkType()).array(), 0, 1);
            // _timestamp is in seconds, so it is scaled by 1000 before being subtracted from the
            // entry's timestamp, and the difference is stored as a signed 16-bit value.
            short timestamp = (short) (tpData.getTimestamp() - _timestamp * 1000L);
            os.write(buffer.putShort(0, timestamp).array(), 0, 2);
            // The count byte decides whether max and avg follow, so a reader must test it the same
            // way.
            os.write(buffer.put(0, (byte) tpData.getCount()).array(), 0, 1);
            os.write(buffer.putInt(0, tpData.getMin()).array(), 0, 4);
            if (tpData.getCount() > 1) {
                os.write(buffer.putInt(0, tpData.getMax()).array(), 0, 4);
                os.write(buffer.putInt(0, tpData.getAvg()).array(), 0, 4);
            }
        }
    }

    /**
     * Returns -1 both for a null map and for a missing key. -1 fits in one byte, so a missing
     * value never widens a struct or list.
     */
    private int getInfo(SparseIntArray array, @InfoType int infoType) {
        return array != null ? array.get(infoType, -1) : -1;
    }

    /**
     * Readable dump of every field for debug events. Unlike writeToStream, it prints all
     * throughput entries without a cap and shows raw degrees and timestamps.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("ConnectivityInfo { ");
        sb.append("lat=").append(_lat).append(", ");
        sb.append("lon=").append(_lon).append(", ");
        sb.append("simOperator=").append(_simOperator).append(", ");
        sb.append("subcriberId=").append(_subscriberId).append(", ");
        sb.append("networkOperator=").append(_networkOperator).append(", ");
        sb.append("networkType=").append(_networkType).append(", ");
        sb.append("serviceState=").append(_serviceState).append(", ");
        sb.append("imei=").append(_imei).append(", ");
        sb.append("msisdn=").append(_msisdn).append(", ");
        sb.append("cellType=").append(_cellType).append(", ");
        sb.append("latency=").append(_latencyMillis).append(", ");

        sb.append("cellType=").append(_cellType).append(", ");
        // The identity fields printed per entry follow the same cell-type selection as
        // writeToStream.
        sb.append("cellIdentityList [ ");
        for (SparseIntArray cellIdent : _cellIdentityList) {
            sb.append(" { ");
            if (_cellType == CellType.GSM) {
                sb.append("cid=").append(getInfo(cellIdent, InfoType.CID)).append(", ");
                sb.append("lac=").append(getInfo(cellIdent, InfoType.LAC)).append(", ");
                sb.append("mcc=").append(getInfo(cellIdent, InfoType.MCC)).append(", ");
                sb.append("mnc=").append(getInfo(cellIdent, InfoType.MNC));
            } else if (_cellType == CellType.WCDMA) {
                sb.append("cid=").append(getInfo(cellIdent, InfoType.CID)).append(", ");
                sb.append("lac=").append(getInfo(cellIdent, InfoType.LAC)).append(", ");
                sb.append("mcc=").append(getInfo(cellIdent, InfoType.MCC)).append(", ");
                sb.append("mnc=").append(getInfo(cellIdent, InfoType.MNC)).append(", ");
                sb.append("psc=").append(getInfo(cellIdent, InfoType.PSC));
            } else if (_cellType == CellType.LTE) {
                sb.append("ci=").append(getInfo(cellIdent, InfoType.CI)).append(", ");
                sb.append("mcc=").append(getInfo(cellIdent, InfoType.MCC)).append(", ");
                sb.append("mnc=").append(getInfo(cellIdent, InfoType.MNC)).append(", ");
                sb.append("pci=").append(getInfo(cellIdent, InfoType.PCI)).append(", ");
                sb.append("tac=").append(getInfo(cellIdent, InfoType.TAC));
            }
            sb.append(" }, ");
        }
        sb.append(" ], ");

        sb.append("cellSignalStrengthList [ ");
        for (SparseIntArray css : _cellSignalStrengthList) {
            sb.append(" { ");
            sb.append("asuLevel=").append(getInfo(css, InfoType.ASU_LEVEL)).append(", ");
            sb.append("rssi=").append(getInfo(css, InfoType.RSSI)).append(", ");
            sb.append("level=").append(getInfo(css, InfoType.LEVEL));
            sb.append(" } ");
        }
        sb.append(" ], ");

        sb.append("neighboringCellInfoList [ ");
        for (SparseIntArray nci : _neighboringCellInfoList) {
            sb.append("{ ");
            sb.append("cid=").append(getInfo(nci, InfoType.CID)).append(", ");
            sb.append("lac=").append(getInfo(nci, InfoType.LAC)).append(", ");
            sb.append("networkType=").append(getInfo(nci, InfoType.NETWORK_TYPE)).append(", ");
            sb.append("psc=").append(getInfo(nci, InfoType.PSC)).append(", ");
            sb.append("rssi=").append(getInfo(nci, InfoType.RSSI)).append(" }, ");
        }
        sb.append(" ], ");

        sb.append("signalStrength { ");
        sb.append("cdmaDbm=").append(getInfo(_signalStrength, InfoType.CDMA_DBM)).append(", ");
        sb.append("cdmaEcio=").append(getInfo(_signalStrength, InfoType.CDMA_ECIO)).append(", ");
        sb.append("evdoDbm=").append(getInfo(_signalStrength, InfoType.EVDO_DBM)).append(", ");
        sb.append("evdoEcio=").append(getInfo(_signalStrength, InfoType.EVDO_ECIO)).append(", ");
        sb.append("evdoSnr=").append(getInfo(_signalStrength, InfoType.EVDO_SNR)).append(", ");
        sb.append("gsmBitErrorRate=").append(getInfo(_signalStrength, InfoType.GSM_BIT_ERROR_RATE)).append(", ");
        sb.append("gsmSignalStrength=").append(getInfo(_signalStrength, InfoType.GSM_SIGNAL_STRENGTH)).append(", ");
        sb.append("level=").append(getInfo(_signalStrength, InfoType.LEVEL));
        sb.append(" }, ");

        // Walks the same HashMap as writeThroughputData, but prints max and avg even when the
        // sample count is 1.
        sb.append("tpUplink { ");
        HashMap<ThroughputData.TpDataHeader, ThroughputData.AggregatedData> uplink = _throughputsKbps.getUplink();
        Iterator<ThroughputData.TpDataHeader> tpHeaderIterator = uplink.keySet().iterator();
        while (tpHeaderIterator.hasNext()) {
            sb.append(" { ");
            ThroughputData.TpDataHeader tpHeader = tpHeaderIterator.next();
            ThroughputData.AggregatedData tpData = uplink.get(tpHeader);
            sb.append("lat=").append(tpHeader.getLat()).append(", ");
            sb.append("lon=").append(tpHeader.getLon()).append(", ");
            sb.append("networkType=").append(tpHeader.getNetworkType()).append(", ");
            sb.append("timestamp=").append(tpData.getTimestamp()).append(", ");
            sb.append("min=").append(tpData.getMin()).append(", ");
            sb.append("max=").append(tpData.getMax()).append(", ");
            sb.append("avg=").append(tpData.getAvg()).append(", ");
            sb.append("sampleCount=").append(tpData.getCount());
        }
        sb.append(" }, ");

        sb.append("tpDownlink { ");
        HashMap<ThroughputData.TpDataHeader, ThroughputData.AggregatedData> downlink = _throughputsKbps.getDownlink();
        tpHeaderIterator = downlink.keySet().iterator();
        while (tpHeaderIterator.hasNext()) {
            sb.append(" { ");
            ThroughputData.TpDataHeader tpHeader = tpHeaderIterator.next();
            ThroughputData.AggregatedData tpData = downlink.get(tpHeader);
            sb.append("lat=").append(tpHeader.getLat()).append(", ");
            sb.append("lon=").append(tpHeader.getLon()).append(", ");
            sb.append("networkType=").append(tpHeader.getNetworkType()).append(", ");
            sb.append("timestamp=").append(tpData.getTimestamp()).append(", ");
            sb.append("min=").append(tpData.getMin()).append(", ");
            sb.append("max=").append(tpData.getMax()).append(", ");
            sb.append("avg=").append(tpData.getAvg()).append(", ");
            sb.append("sampleCount=").append(tpData.getCount());
        }
        sb.append(" } ");

        sb.append("}");

        return sb.toString();
    }

    /**
     * Gathers the live inputs for ConnectivityInfo. start() and stop() pair up listener
     * registration with the throughput thread. getConnectivityInfo can be called at any time and
     * takes whatever service state, signal strength, throughput and latency have been gathered so
     * far.
     */
    public static class Collector {
        private final static String LOG_TAG = Collector.class.getCanonicalName();

        private FloatingCarDataService _fcdService;

        /**
         * _dataLock guards _throughputs, _serviceState and _signalStrength across the listener
         * callbacks, the sampling thread and getConnectivityInfo. _throughputLock only serialises
         * starting and stopping the sampling thread.
         */
        private final Object _dataLock = new Object();
        private final Object _throughputLock = new Object();

        private final TelephonyManager _telephonyManager;

        /**
         * Written by the ping thread and reset by getConnectivityInfo; volatile, so each thread
         * sees the other's writes without a lock.
         */
        private volatile int _lastLatency;
        private volatile boolean _isMeasuringLatency;
        private volatile boolean _isMeasuringThroughput;
        // Raised for each throughput thread, so one left over from before a stop() leaves its loop.
        private volatile int _throughputGeneration;

        /**
         * Counter values and elapsed-realtime timestamp from the previous sampling pass; only the
         * sampling thread uses them.
         */
        private long _lastUp;
        private long _lastDown;
        private long _lastTpTime;

        private ThroughputData _throughputs;

        private SparseIntArray _signalStrength;
        private int _serviceState;

        private boolean _stopped;
        private PhoneStateListenerImpl _phoneStateListener;

        /**
         * Delays in milliseconds between sampling passes: 100 after a baseline or measurement
         * pass, 5000 while no mobile network is connected.
         */
        static private final int THROUGHPUT_RETRY_INTERVAL = 100;
        static private final int THROUGHPUT_IDLE_INTERVAL = 5000;
        static private final int THROUGHPUT_MEASUREMENT_INTERVAL = 100;

        /**
         * Starts in the stopped state with service state -1 and latency -1; start() must be called
         * before listening and sampling begin.
         */
        public Collector(FloatingCarDataService fcdService) {
            _fcdService = fcdService;
            _phoneStateListener = new PhoneStateListenerImpl();
            _serviceState = -1;
            _stopped = true;
            _lastLatency = -1;
            _isMeasuringLatency = false;
            _isMeasuringThroughput = false;
            _throughputs = new ThroughputData();

            _telephonyManager = (TelephonyManager) _fcdService.getSystemService(Context.TELEPHONY_SERVICE);
        }

        /**
         * Does nothing when already started, so repeated calls do not start a second sampling
         * thread or a second registration.
         */
        public void start() {
            if (_stopped) {
                if (DebugMode.isEnabled()) {
                    Log.d(LOG_TAG, "Starting...");
                }

                _stopped = false;
                startTpMeasurement();

                // Service state and signal strength updates arrive only after this registration.
                // Until then, records carry service state -1 and a null signal map.
                _telephonyManager.listen(_phoneStateListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }

        /**
         * Clearing _isMeasuringLatency ends a running ping loop after its current try, and
         * LISTEN_NONE unregisters the listener. Later records still carry the last service state
         * and signal strength seen.
         */
        public void stop() {
            if (!_stopped) {
                if (DebugMode.isEnabled()) {
                    Log.d(LOG_TAG, "Stopping...");
                }

                _stopped = true;
                stopTpMeasurement();
                _isMeasuringLatency = false;

                _telephonyManager.listen(_phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }

        /**
         * Builds a record from telephony queries made now, plus the state gathered by the listener
         * and the threads. The record is built and the accumulated throughput is cleared under
         * _dataLock in one step, so the sampling thread cannot add a sample between the two.
         */
        public ConnectivityInfo getConnectivityInfo(double lat, double lon) {
            String subscriberId = "";
            String imei = "";
            String msisdn = "";
            // Without READ_PHONE_STATE, these three identifiers are not read and stay empty.
            if (ContextCompat.checkSelfPermission(_fcdService, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                subscriberId = _telephonyManager.getSubscriberId();
                imei = _telephonyManager.getDeviceId();
                msisdn = _telephonyManager.getLine1Number();
            }
            String simOperator = "";
            // The SIM operator is only read when the SIM is ready; otherwise it stays empty.
            if (_telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = _telephonyManager.getSimOperator();
            }
            String networkOperator = _telephonyManager.getNetworkOperator();
            int networkType = _telephonyManager.getNetworkType();

            // Record time in seconds from the Utils conversion; it also anchors the throughput
            // time offsets in writeThroughputData.
            int timestamp = (int)Utils.convertUnixTimeMillisToBrilabexTimeSeconds(System.currentTimeMillis());

            List<SparseIntArray> cellIdentityList = new ArrayList<>();
            List<SparseIntArray> cellSignalStrengthList = new ArrayList<>();
            getAllCellInfo(cellIdentityList, cellSignalStrengthList);

            synchronized (_dataLock) {
                ConnectivityInfo connectivityInfo = new ConnectivityInfo(timestamp,
                        _fcdService.getCurrentCountryCode(), simOperator, subscriberId, networkOperator, networkType,
                        _serviceState, lat, lon, getCellType(), imei, msisdn, _lastLatency, cellIdentityList,
                        cellSignalStrengthList, getNeighboringCellInfoList(), _signalStrength,
                        new ThroughputData(_throughputs));
                // Clearing starts a new accumulation. Resetting latency to -1 reopens the check in
                // measureLatency, so the next measurement pass can probe again.
                _throughputs.clear();
                _lastLatency = -1;

                if (DebugMode.isEnabled()) {
                    DebugMode.event(_fcdService, "connectivity", connectivityInfo.toString());
                }

                return connectivityInfo;
            }
        }

        /**
         * Fills the two lists in step: each reported cell that matches the current cell type adds
         * one identity map and one signal map at the same index. Below API 17 both lists stay
         * empty, WCDMA cells also need API 18, and cells of other types are skipped. The dBm
         * reading is stored under the RSSI key for all three technologies.
         */
        private void getAllCellInfo(List<SparseIntArray> ciList, List<SparseIntArray> cssList) {
            if (Build.VERSION.SDK_INT >= 17) {
                int cellType = getCellType();
                List<CellInfo> cellInfoList = _telephonyManager.getAllCellInfo();

                // getAllCellInfo can return null, which leaves both lists empty.
                if (cellInfoList != null) {
                    for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo instanceof CellInfoGsm && cellType == CellType.GSM) {
                            CellInfoGsm info = (CellInfoGsm)cellInfo;
                            CellIdentityGsm ciGsm = info.getCellIdentity();

                            SparseIntArray ciData = new SparseIntArray();
                            ciData.put(InfoType.CID, ciGsm.getCid());
                            ciData.put(InfoType.LAC, ciGsm.getLac());
                            ciData.put(InfoType.MCC, ciGsm.getMcc());
                            ciData.put(InfoType.MNC, ciGsm.getMnc());

                            ciList.add(ciData);

                            CellSignalStrengthGsm cssGsm = info.getCellSignalStrength();
                            SparseIntArray cssData = new SparseIntArray();
                            cssData.put(InfoType.ASU_LEVEL, cssGsm.getAsuLevel());
                            cssData.put(InfoType.RSSI, cssGsm.getDbm());
                            cssData.put(InfoType.LEVEL, cssGsm.getLevel());

                            cssList.add(cssData);
                        } else if (cellInfo instanceof CellInfoWcdma && cellType == CellType.WCDMA) {
                            if (Build.VERSION.SDK_INT >= 18) {
                                CellInfoWcdma info = (CellInfoWcdma) cellInfo;
                                CellIdentityWcdma ciWcdma = info.getCellIdentity();

                                SparseIntArray ciData = new SparseIntArray();
                                ciData.put(InfoType.CID, ciWcdma.getCid());
                                ciData.put(InfoType.LAC, ciWcdma.getLac());
                                ciData.put(InfoType.MCC, ciWcdma.getMcc());
                                ciData.put(InfoType.MNC, ciWcdma.getMnc());
                                ciData.put(InfoType.PSC, ciWcdma.getPsc());

                                ciList.add(ciData);

                                CellSignalStrengthWcdma cssWcdma = info.getCellSignalStrength();
                                SparseIntArray cssData = new SparseIntArray();
                                cssData.put(InfoType.ASU_LEVEL, cssWcdma.getAsuLevel());
                                cssData.put(InfoType.RSSI, cssWcdma.getDbm());
                                cssData.put(InfoType.LEVEL, cssWcdma.getLevel());

                                cssList.add(cssData);
                            }
                        } else if (cellInfo instanceof CellInfoLte && cellType == CellType.LTE) {
                            CellInfoLte info = (CellInfoLte)cellInfo;
                            CellIdentityLte ciLte = info.getCellIdentity();

                            SparseIntArray ciData = new SparseIntArray();
                            ciData.put(InfoType.CI, ciLte.getCi());
                            ciData.put(InfoType.MCC, ciLte.getMcc());
                            ciData.put(InfoType.MNC, ciLte.getMnc());
                            ciData.put(InfoType.PCI, ciLte.getPci());
                            ciData.put(InfoType.TAC, ciLte.getTac());

                            ciList.add(ciData);

                            CellSignalStrengthLte cssLte = info.getCellSignalStrength();
                            SparseIntArray cssData = new SparseIntArray();
                            cssData.put(InfoType.ASU_LEVEL, cssLte.getAsuLevel());
                            cssData.put(InfoType.RSSI, cssLte.getDbm());
                            cssData.put(InfoType.LEVEL, cssLte.getLevel());

                            cssList.add(cssData);
                        }
                    }
                }
            }
        }

        /**
         * Builds one map per neighbouring cell, holding CID, LAC, network type, PSC and RSSI. An
         * empty list is returned rather than null, so writeToStream can always size and write it.
         */
        private List<SparseIntArray> getNeighboringCellInfoList() {
            List<SparseIntArray> nciList = new ArrayList<>();
            List<NeighboringCellInfo> cellInfoList = _telephonyManager.getNeighboringCellInfo();
            // It returns null where the platform gives no neighbouring cells.
            if (cellInfoList == null) {
                return nciList;
            }

            for (NeighboringCellInfo cellInfo : cellInfoList) {
                SparseIntArray nciData = new SparseIntArray();
                nciData.put(InfoType.CID, cellInfo.getCid());
                nciData.put(InfoType.LAC, cellInfo.getLac());
                nciData.put(InfoType.NETWORK_TYPE, cellInfo.getNetworkType());
                nciData.put(InfoType.PSC, cellInfo.getPsc());
                nciData.put(InfoType.RSSI, cellInfo.getRssi());

                nciList.add(nciData);
            }

            return nciList;
        }

        /**
         * Maps the current TelephonyManager network type onto CellType. GPRS, EDGE, CDMA, 1xRTT
         * and IDEN give GSM; UMTS, HSDPA, HSUPA, HSPA, HSPAP, the EVDO revisions and EHRPD give
         * WCDMA; LTE gives LTE. Anything else, including an unknown network type, gives UNKNOWN.
         * The type is queried afresh on each call, so consecutive calls can differ.
         */
        @SuppressWarnings("deprecation")
        @CellType
        private int getCellType() {
            @CellType int type = CellType.UNKNOWN;
            int networkType = _telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = CellType.GSM;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    type = CellType.WCDMA;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = CellType.LTE;
                    break;
            }
            return type;
        }

        /**
         * Starts one sampling thread unless one is already marked running. Each pass reads the
         * mobile byte counters. On a connected non-Wi-Fi network, passes alternate between a
         * baseline and a measurement about 100 ms apart, turning the counter difference into bytes
         * per second. Accepted rates are added to _throughputs with the last location, and each
         * measurement pass also asks for a latency probe.
         */
        private void startTpMeasurement() {
            synchronized (_throughputLock) {
                if (!_isMeasuringThroughput) {
                    _isMeasuringThroughput = true;
                    // Each thread keeps the generation it started with and leaves its loop once a
                    // newer one exists, so a stop() followed quickly by start() does not leave two
                    // threads sampling.
                    final int generation = ++_throughputGeneration;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int currentCellType = CellType.UNKNOWN;
                            int lastCellType = CellType.UNKNOWN;
                            ConnectivityManager connManager = (ConnectivityManager) _fcdService.getSystemService(Context.CONNECTIVITY_SERVICE);

                            // The flag is checked once per pass, so after stop() the thread can
                            // run through one more sleep of up to 5000 ms before ending.
                            while (_isMeasuringThroughput && generation == _throughputGeneration) {
                                currentCellType = getCellType();

                                int nextRunDelay = THROUGHPUT_IDLE_INTERVAL;
                                long currentTime = SystemClock.elapsedRealtime();
                                long up = TrafficStats.getMobileTxBytes();
                                long down = TrafficStats.getMobileRxBytes();

                                // When no matching connection is active, the pass only refreshes
                                // the stored counters and waits 5000 ms; lastCellType is left as
                                // it was.
                                NetworkInfo ni = connManager.getActiveNetworkInfo();
                                if (ni != null && ni.isConnected() && ni.getType() != ConnectivityManager.TYPE_WIFI) {
                                    // An UNKNOWN lastCellType marks that the previous pass was
                                    // not a baseline for the current type.
                                    if (lastCellType == CellType.UNKNOWN && currentCellType != CellType.UNKNOWN) {
                                        // No baseline sample yet, only remember the cell type
                                        nextRunDelay = THROUGHPUT_RETRY_INTERVAL;
                                        lastCellType = currentCellType;
                                    } else {
                                        // Only a pass whose baseline had the same known cell type
                                        // measures. A pass whose current type is UNKNOWN also
                                        // lands in this branch, measures nothing and waits 100 ms.
                                        if (lastCellType != CellType.UNKNOWN && lastCellType == currentCellType) {
                                            // Skips a zero or negative interval, which would
                                            // otherwise divide by zero.
                                            if (_lastTpTime < currentTime) {
                                                // Bytes per second from the counter deltas; for
                                                // example, 15,000 bytes sent in 120 ms gives 15000 *
                                                // 1000 / 120 = 125,000.
                                                long tpUp = (up - _lastUp) * 1000L / (currentTime - _lastTpTime);
                                                long tpDown = (down - _lastDown) * 1000L / (currentTime - _lastTpTime);

                                                if (DebugMode.isEnabled()) {
                                                    Log.d(LOG_TAG, "Measured throughput: U=" + tpUp + " D=" + tpDown);
                                                }

                                                // Negative differences and rates at or below the
                                                // per-technology minimum become 0; a sample is
                                                // stored only when at least one direction is
                                                // non-zero.
                                                int nUp = validateUpload(currentCellType, (int) tpUp);
                                                int nDown = validateDownload(currentCellType, (int) tpDown);
                                                if (nUp > 0 || nDown > 0 ) {
                                                    synchronized (_dataLock) {
                                                        _throughputs.add(_fcdService.getLastLocation(), nUp, nDown);
                                                    }
                                                }

                                                // Called after every measurement pass, whether or
                                                // not a rate was stored; it does nothing while a
                                                // latency is held or a probe is running.
                                                measureLatency();
                                            }
                                        }

                                        // Resetting to UNKNOWN makes the next pass a baseline
                                        // again, so a measurement never spans a cell type change.
                                        nextRunDelay = THROUGHPUT_MEASUREMENT_INTERVAL;
                                        lastCellType = CellType.UNKNOWN;
                                    }
                                }

                                // Stored on every pass, idle ones included, so each pass is the
                                // baseline for the next.
                                _lastUp = up;
                                _lastDown = down;
                                _lastTpTime = currentTime;

                                try {
                                    Thread.sleep(nextRunDelay);
                                } catch (InterruptedException e) {
                                    // An interrupt only cuts the sleep short; the loop goes on
                                    // until the flag or the generation ends it.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            }
        }

        /**
         * Only clears the flag; the thread notices at its next loop check. Accumulated throughput
         * is discarded, so a later start() begins empty.
         */
        private void stopTpMeasurement() {
            synchronized (_throughputLock) {
                _isMeasuringThroughput = false;
            }

            synchronized (_dataLock) {
                _throughputs.clear();
            }
        }

        /**
         * Reduces a bytes-per-second upload rate to 0 unless it exceeds 1000 for GSM, 5000 for
         * WCDMA or 50000 for LTE; an UNKNOWN type always gives 0. For example, 4000 on WCDMA gives
         * 0, while 6000 is kept.
         */
        private int validateUpload(int dataType, int up) {
            int result = up > 0 ? up : 0;
            switch (dataType) {
                case CellType.GSM:
                    if (result <= 1000) {
                        result = 0;
                    }
                    break;
                case CellType.WCDMA:
                    if (result <= 5000) {
                        result = 0;
                    }
                    break;
                case CellType.LTE:
                    if (result <= 50000) {
                        result = 0;
                    }
                    break;
                default:
                    result = 0;
                    break;
            }
            return result;
        }

        /**
         * Same rule as validateUpload with thresholds twice as high: 2000, 10000 and 100000. For
         * example, 80000 on LTE gives 0, while 150000 is kept.
         */
        private int validateDownload(int dataType, int down) {
            int result = down > 0 ? down : 0;
            switch (dataType) {
                case CellType.GSM:
                    if (result <= 2000) {
                        result = 0;
                    }
                    break;
                case CellType.WCDMA:
                    if (result <= 10000) {
                        result = 0;
                    }
                    break;
                case CellType.LTE:
                    if (result <= 100000) {
                        result = 0;
                    }
                    break;
                default:
                    result = 0;
                    break;
            }
            return result;
        }

        /**
         * Starts one ping thread when no latency is held since the last record and no probe is
         * running. The thread makes up to 30 tries, each running one ping and waiting for it to
         * exit. Exit code 0 stores the elapsed wall-clock time, which includes starting the ping
         * process. The loop ends early on success or when stop() clears _isMeasuringLatency.
         */
        private void measureLatency() {
            // getConnectivityInfo resets _lastLatency to -1, which reopens this check for the next
            // probe.
            if (_lastLatency <= 0 && !_isMeasuringLatency) {
                _isMeasuringLatency = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts down once per try, including tries that fail or throw.
                        int retryCount = 30;
                        Runtime runtime = Runtime.getRuntime();

                        while (_lastLatency < 0 && _isMeasuringLatency) {
                            if (retryCount-- <= 0) {
                                break;
                            }

                            try {
                                long start = System.currentTimeMillis();

                                // The target host can be overridden with the fcd.ping.host system
                                // property.
                                Process pingProc = runtime.exec("ping -c 1 " + System.getProperty("fcd.ping.host", "8.8.8.8"));
                                int result = pingProc.waitFor();

                                // A non-zero exit, such as no reply, still uses up one of the 30
                                // tries.
                                if (result == 0) {
                                    _lastLatency = (int) (System.currentTimeMillis() - start);

                                    if (DebugMode.isEnabled()) {
                                        Log.d(LOG_TAG, "measured latency: " + _lastLatency + "ms");
                                    }
                                } else {
                                    if (DebugMode.isEnabled()) {
                                        Log.w(LOG_TAG, "measured latency: ping failed!");
                                    }
                                }

                                pingProc.destroy();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Cleared on every way out of the loop, so the next measurement pass can
                        // start a new probe.
                        _isMeasuringLatency = false;
                    }
                }).start();
            }
        }

        /**
         * Registered by start(); its callbacks replace the shared service state and signal
         * strength under _dataLock.
         */
        private class PhoneStateListenerImpl extends PhoneStateListener {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                synchronized (_dataLock) {
                    // The state value is later written by writeToStream as a single byte.
                    _serviceState = serviceState.getState();
                }
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                synchronized (_dataLock) {
                    // A new map is built on every callback and the old one is never changed, so a
                    // ConnectivityInfo holding the previous map keeps the values it was built
                    // with.
                    _signalStrength = new SparseIntArray();
                    _signalStrength.put(InfoType.CDMA_DBM, signalStrength.getCdmaDbm());
                    _signalStrength.put(InfoType.CDMA_ECIO, signalStrength.getCdmaEcio());
                    _signalStrength.put(InfoType.EVDO_DBM, signalStrength.getEvdoDbm());
                    _signalStrength.put(InfoType.EVDO_ECIO, signalStrength.getEvdoEcio());
                    _signalStrength.put(InfoType.EVDO_SNR, signalStrength.getEvdoSnr());
                    _signalStrength.put(InfoType.GSM_BIT_ERROR_RATE, signalStrength.getGsmBitErrorRate());
                    _signalStrength.put(InfoType.GSM_SIGNAL_STRENGTH, signalStrength.getGsmSignalStrength());
                    if (Build.VERSION.SDK_INT >= 23) {
                        _signalStrength.put(InfoType.LEVEL, signalStrength.getLevel());
                    } else {
                        // Storing -1 below API 23 matches what getInfo returns for an absent key.
                        _signalStrength.put(InfoType.LEVEL, -1);
                    }
                }
            }
        }
    }
}
