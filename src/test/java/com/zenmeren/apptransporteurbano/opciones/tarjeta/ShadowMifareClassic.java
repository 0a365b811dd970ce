package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's NFC controller talking to a MIFARE Classic 1K card: the card is a dump file
 * (64 lines, block i in hex on line i; each sector's trailer, block 3 of the sector, holds key A in bytes
 * 0-5 and key B in bytes 10-15, as on the card). {@link #cardInField} puts a card near the phone and gives
 * the Tag the controller reports for it; the app's own MifareClassic calls then go to that card:
 * authenticating a sector succeeds only with the key its trailer holds, a block is read only in the sector
 * last authenticated, and key A never reads back (zeros), as on the card.
 */
@Implements(MifareClassic.class)
public class ShadowMifareClassic extends ShadowBasicTagTechnology {

    private static final int BLOCKS = 64;
    private static final int NFC_A = 1;
    private static final int MIFARE_CLASSIC = 8;

    /** Cards in the field, by UID (hex). */
    private static final Map<String, byte[][]> cards = new HashMap<>();

    @RealObject
    private MifareClassic realObject;

    private byte[][] card;
    private int authenticatedSector = -1;

    /** Reads a dump (a test resource, e.g. "cards/bono.txt") and returns the Tag of that card in the field. */
    public static Tag cardInField(String resource) throws IOException {
        byte[][] blocks = new byte[BLOCKS][];
        InputStream in = ShadowMifareClassic.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("no dump " + resource);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
            List<String> lines = new ArrayList<>();
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            if (lines.size() != BLOCKS) {
                throw new IOException(resource + ": " + lines.size() + " blocks, a 1K card has " + BLOCKS);
            }
            for (int i = 0; i < BLOCKS; i++) {
                blocks[i] = hex(lines.get(i));
            }
        }
        // Block 0 is the manufacturer block: UID (4 bytes), check byte, SAK, ATQA.
        byte[] uid = Arrays.copyOf(blocks[0], 4);
        cards.put(toHex(uid), blocks);

        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) (blocks[0][5] & 0xFF));
        nfcA.putByteArray("atqa", new byte[]{blocks[0][6], blocks[0][7]});
        return Tag.createMockTag(uid, new int[]{NFC_A, MIFARE_CLASSIC}, new Bundle[]{nfcA, new Bundle()}, 0L);
    }

    @Resetter
    public static void reset() {
        cards.clear();
    }

    @Override
    @Implementation
    protected void connect() throws IOException {
        card = cards.get(toHex(realObject.getTag().getId()));
        if (card == null) {
            throw new TagLostException("Tag was lost.");
        }
        authenticatedSector = -1;
    }

    @Override
    @Implementation
    protected boolean isConnected() {
        return card != null;
    }

    @Override
    @Implementation
    protected void close() {
        card = null;
        authenticatedSector = -1;
    }

    @Implementation
    protected boolean authenticateSectorWithKeyA(int sector, byte[] key) {
        return authenticate(sector, key, 0);
    }

    @Implementation
    protected boolean authenticateSectorWithKeyB(int sector, byte[] key) {
        return authenticate(sector, key, 10);
    }

    @Implementation
    protected byte[] readBlock(int blockIndex) throws IOException {
        checkConnected();
        if (blockIndex < 0 || blockIndex >= BLOCKS || blockIndex / 4 != authenticatedSector) {
            throw new IOException("Transceive failed");
        }
        byte[] block = card[blockIndex].clone();
        if (blockIndex % 4 == 3) {
            Arrays.fill(block, 0, 6, (byte) 0);
        }
        return block;
    }

    private boolean authenticate(int sector, byte[] key, int keyOffset) {
        checkConnected();
        if (sector < 0 || sector >= BLOCKS / 4) {
            throw new IndexOutOfBoundsException("sector out of bounds: " + sector);
        }
        byte[] trailer = card[sector * 4 + 3];
        // A failed authentication leaves the card unauthenticated until the next success.
        authenticatedSector = Arrays.equals(key, Arrays.copyOfRange(trailer, keyOffset, keyOffset + 6)) ? sector : -1;
        return authenticatedSector == sector;
    }

    private void checkConnected() {
        if (card == null) {
            throw new IllegalStateException("Call connect() first!");
        }
    }

    private static byte[] hex(String s) throws IOException {
        if (!s.matches("[0-9A-Fa-f]{32}")) {
            throw new IOException("not a 16-byte block: " + s);
        }
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
