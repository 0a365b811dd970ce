package com.renvoza.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * Reads the catalogue assets: UTF-8 text, one row per line, values separated by ';' (a value may
 * itself hold commas, e.g. "1000,00"). Blank lines are skipped; there is no header row.
 */
class CsvReader {
    static final String SEPARADOR = ";";

    /** Line number of the last line read by run, so a failure can say where it happened. */
    private static int lastLinesReaded = 0;

    interface CsvReaderListener {
        void onRow(String[] values) throws ParseException;
    }

    /**
     * Hands every row to the listener in file order and closes the stream. An exception from the
     * listener stops the reading and is passed on.
     */
    static void run(InputStream inputStream, CsvReaderListener listener) throws Exception {
        lastLinesReaded = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        try {
            String linea;
            while ((linea = reader.readLine()) != null) {
                lastLinesReaded++;
                if (linea.trim().isEmpty())
                    continue;
                // -1 keeps the empty values at the end of the row
                String[] values = linea.split(SEPARADOR, -1);
                for (int i = 0; i < values.length; i++) {
                    values[i] = values[i].trim();
                }
                listener.onRow(values);
            }
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    static int getLastLinesReaded() {
        return lastLinesReaded;
    }
}
