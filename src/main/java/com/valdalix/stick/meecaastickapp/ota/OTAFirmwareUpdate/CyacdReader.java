package com.valdalix.stick.meecaastickapp.ota.OTAFirmwareUpdate;

import com.valdalix.stick.meecaastickapp.ota.DataModelClasses.OTAFlashRowModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the flash rows of a .cyacd firmware image: a header line, then one line per row,
 * ":" + hex of array id (1 byte), row number (2 bytes), data length (2 bytes), data, checksum
 * (1 byte). Reading progress goes to onFileReadProgressUpdate, in percent.
 */
public abstract class CyacdReader implements FileReadStatusUpdater {

    public List<OTAFlashRowModel> read(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        }
        List<OTAFlashRowModel> rows = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.startsWith(":")) {
                continue;
            }
            OTAFlashRowModel row = new OTAFlashRowModel();
            row.mArrayId = Integer.parseInt(line.substring(1, 3), 16);
            row.mRowNo = line.substring(3, 7);
            row.mDataLength = Integer.parseInt(line.substring(7, 11), 16);
            row.mData = new byte[row.mDataLength];
            for (int j = 0; j < row.mDataLength; j++) {
                row.mData[j] = (byte) Integer.parseInt(line.substring(11 + 2 * j, 13 + 2 * j), 16);
            }
            row.mRowCheckSum = Integer.parseInt(line.substring(11 + 2 * row.mDataLength, 13 + 2 * row.mDataLength), 16);
            rows.add(row);
            onFileReadProgressUpdate(100 * i / (lines.size() - 1));
        }
        if (!rows.isEmpty()) {
            rows.get(rows.size() - 1).mRowEnd = true;
        }
        return rows;
    }
}
