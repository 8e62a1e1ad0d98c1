package fenronor.pd.service.history;

/**
 * Every key is declared final and null, so any code reading one gets null.
 */
class HistoryKeys {
	
	public static final String historyKey01 = null;
	public static final String historyKey02 = null;
	public static final String historyKey03 = null;
	public static final String historyKey04 = null;
	public static final String historyKey05 = null;
	public static final String historyKey06 = null;
	
	public static final String historyKey07 = null;
	public static final String historyKey08 = null;
	public static final String historyKey09 = null;
	public static final String historyKey10 = null;
		
	public static final String historyKey11 = null;
	public static final String historyKey12 = null;
	public static final String historyKey13 = null;
	public static final String historyKey14 = null;
	
	public static final String historyKey15 = null;
	public static final String historyKey16 = null;
	public static final String historyKey17 = null;
	public static final String historyKey18 = null;
	public static final String historyKey19 = null;
	
	public static final String historyKey20 = null;
	public static final String historyKey21 = null;
	public static final String historyKey22 = null;
	public static final String historyKey23 = null;

	private static final byte[] encodedStrings={54, -20, 26, 98, -3, -1, -19, 2, 16, -3, -23, -16, 12, 3, -20, 14, 36, -53, 18,
			-2, -11, 6, 36, -42, 2, 37, -47, -2, -6, 51, -38, -20, 14, -11, -2, 0, 50, -88, 13, 2, -4, 9, -15, 11, -9,
			-6, 69, -60, -10, 2, 3, -10, -7, 20, -22, 10, -5, 7, 68, -42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5,
			11, -18, -8, 56, -44, 5, -21, 44, -76, 13, 2, -4, -11, -2, 18, -20, 14, 68, -53, 14, -20, 3, 42, -4, 11, 1,
			-20, 10, -7, 0, -6, 19, -15, 11, -9, -6, -3, 2, -8, 12, 4, -2, -14, 10, -20, -12, -9, -4, 11, 1, -20, 10,
			-7, 0, 14, -22, 10, -5, 7, -4, 11, 1, -20, 10, -7, 0, -6, 19, -21, 13, 1, -13, 0, 9, 2, -18, -8, -10, 2, 3,
			-10, -7, 20, -22, 10, -5, 7, 1, 13, -14, 18, -21, -2, 18, -20, 14, 5, -15, 11, -9, -6, 0, -18, 0, -18, 2, 1,
			7, -16, 14, -14, -2, 18, -20, 14, -15, -10, 2, 3, -10, -7, -12, 10, 10, -5, 7, -4, 3, -18, 8, -6, 6, -16,
			12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -42, 2, 37, -47, -2, -6, 51, -38, -20, 14, -11, -2, 0, 50, -77,
			-4, 11, 1, -20, 10, -7, 0, -6, 19, -15, 11, -9, -6, 69, -60, -10, 2, 3, -10, -7, 20, -22, 10, -5, 7, 68,
			-42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5, -21, 44, -65, 10, -20, 83, -53,
			14, -20, 3, 39, -65, -4, 0, 6, 70, -53, 14, -20, 3, 39, -54, -3, -1, -19, 2, 16, -3, -23, 88, -51, 12, 3,
			-12, 31, -65, -4, 11, 1, -20, 10, -7, 0, 14, -22, 10, -5, 7, 68, -42, -6, -7, 14, -3, 1, -14, 37, -69, -3,
			2, -8, 12, 4, -2, -14, 81, -53, 14, -20, 3, 39, 11, -66, -12, -9, 83, -51, 12, 3, -12, 31, -72, 2, 10, -1,
			0, 67, -51, 12, 3, -12, 31, -55, -4, 3, -18, 8, -6, 6, 70, -51, 12, 3, -12, 31, -55, 0, -18, 81, -51, 12, 3,
			-12, 34, 13, 2, -4, -11, -2, 18, -20, 14, 13, 2, -4, 9, -21, 13, 1, -13, 0, 9, 2, -18, -8, -4, 0, 6, 2, 10,
			-1, 0, 1, 13, -14, 18, -21, -2, 18, -20, 14, 5, -21, 13, 1, -13, 0, 9, 2, -18, -8, 13, 2, -4, 9, -15, 11,
			-9, -6, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -42, 2, 37, -47, -2, -6, 51, -38, -20, 14, -11,
			-2, 0, 50, -86, 1, 13, -14, 18, -21, -2, 18, -20, 14, 5, -15, 11, -9, -6, 69, -60, -10, 2, 3, -10, -7, 20,
			-22, 10, -5, 7, 68, -42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5, -21, 44, -72,
			-2, 18, -20, 14, -15, 82, -53, 14, -20, 3, 42};
	private static int stateCounter=0;
	private static int stateIndex=1;
	private static int seedValue=159;

	// Decodes a string stored in encodedStrings
	private static String decryptString(int offset, int length, short seed) {
		byte[] source = encodedStrings;
		int size = length + 3;
		int curByte = 119 - seed;
		int posToDecrypt = 442 - offset;
		byte[] decryptedBytes = new byte[size];
		int pos = 0;
		if (source == null) {
			curByte = -posToDecrypt + size - 1;
		}
		while (true) {
			decryptedBytes[pos] = (byte) curByte;
			pos++;
			posToDecrypt++;
			if (pos == size) {
				// Interning returns one shared instance for equal strings.
				return new String(decryptedBytes, 0).intern();
			}
			int next = source[posToDecrypt];
			// stateCounter is not changed in this class, so this always stores 19.
			stateIndex = (stateCounter + 19) % 128;
			// Each char is the previous one minus the next source byte minus 1, cut to a byte when
			// stored.
			curByte = -next + curByte - 1;
		}
	}
}
