/*
 * Stores string values by key in the MIDP record store "counter", with each record holding the
 * text "#key#value". readValue scans every record for the marker and returns what follows it.
 * saveValue rewrites each matching record, or appends a new one if none matched. Each call opens
 * the store with creation allowed and closes it before returning. On a RecordStoreException,
 * closeAfterFailure closes it instead.
 */
package jalribex;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
	private static RecordStore recordStore;
	private static String recordStoreName = "counter";

	private RecordStoreHelper() {
	};

	public static String readValue(String propsSubStr) {
		String returnResult ="";
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName,true);

			// Record ids are read from 1 to getNumRecords. An id with no record throws
			// InvalidRecordIDException, a RecordStoreException, and the call then returns null.
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String compareStr = "#" + propsSubStr + "#";
				byte data[] = recordStore.getRecord(i);
				String tmpString = "";
				if ((tmpString = new String(data)).indexOf(compareStr) >= 0) {
					// The value is all the text after the marker, and a later match replaces an
					// earlier one. Example: key "score" and record "#score#12" give "12"; no match
					// gives "".
					returnResult = tmpString.substring(tmpString.indexOf(compareStr)
							+ compareStr.length());
				}
			}
			recordStore.closeRecordStore();
			return returnResult;
		} 
		 catch (RecordStoreException rse) {
			closeAfterFailure();
			return null;
		}
	}




	public static String   saveValue(String propsSubStr, String valueToSave) {
		String returnResult = "";
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);

			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String compareStr = "#" + propsSubStr + "#";
				byte data[] = recordStore.getRecord(i);
				String tmpString = "";
				if ((tmpString = new String(data)).indexOf(compareStr) >= 0) {
					returnResult = "#"+propsSubStr+"#"+valueToSave;
					// Each matching record is replaced whole with the new "#key#value" text.
					recordStore.setRecord(i, returnResult.getBytes(), 0, returnResult.getBytes().length);
				}
			}
			recordStore.closeRecordStore();
			// returnResult is still the same "" literal only if no record matched, since a match
			// always assigns a new, longer string.
			if(returnResult==""){
				return appendRecord(propsSubStr,valueToSave);
			}
			
			// Returns "" on success or the exception message on failure.
			return "";
		} 
		 catch (RecordStoreException rse) {
			closeAfterFailure();
			return rse.getMessage();
		}
	}

	private static String appendRecord(String propsSubStr,
			String valueToSave) {
		String returnResult = "";
		try {
			// Reopened because saveValue closed the store before calling here.
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			returnResult = "#"+propsSubStr+"#"+valueToSave;
			recordStore.addRecord(returnResult.getBytes(), 0,returnResult.getBytes().length);
			recordStore.closeRecordStore();
			return "";
		} catch (RecordStoreException rse) {
			closeAfterFailure();
			return rse.getMessage();
		}
	}

	/**
	 * Closes the store that a failed read or write left open.
	 */
	private static void closeAfterFailure() {
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
			// The store was not open: its opening failed.
		}
	}
}
