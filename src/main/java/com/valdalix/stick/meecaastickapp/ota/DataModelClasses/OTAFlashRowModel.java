/*
 * Plain public-field holder for one flash row: its row number, array id, data length and bytes, an
 * end flag and a checksum.
 */
package com.valdalix.stick.meecaastickapp.ota.DataModelClasses;

public class OTAFlashRowModel {
   public String mRowNo;
    public int mArrayId;
    public int mDataLength;
    public byte[] mData;
    public boolean mRowEnd;
    public int mRowCheckSum;

}
