package com.renvoza.lib;

import android.nfc.tech.MifareClassic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sector keys (A and B) used to read the card. The issuer's keys are not part of the project, so
 * every sector holds only the public factory default key of MIFARE Classic cards (FFFFFFFFFFFF);
 * a card whose sectors are protected with other keys fails authentication (KEY_ERROR).
 */
class Claves {
    private static final String TAG = "Claves";

    /** A MIFARE Classic 4K has 40 sectors (a 1K card has 16). */
    private static final int NUM_SECTORES = 40;

    private static final String CLAVE_POR_DEFECTO = "FFFFFFFFFFFF";

    /** Candidate keys per sector, each one tried as key A and then as key B. */
    private final Map<Integer, List<byte[]>> clavesPorSector = new HashMap<Integer, List<byte[]>>();

    /** Key that opened each sector of the current card, tried first on the next authentication. */
    private final Map<Integer, byte[]> clavesValidas = new HashMap<Integer, byte[]>();

    private Claves() {
        for (int sector = 0; sector < NUM_SECTORES; sector++) {
            List<byte[]> claves = new ArrayList<byte[]>(1);
            claves.add(hexToBytes(CLAVE_POR_DEFECTO));
            clavesPorSector.put(sector, claves);
        }
    }

    static Claves newInstance() {
        return new Claves();
    }

    /**
     * Forgets the keys that worked on the previous card.
     */
    void reset() {
        clavesValidas.clear();
    }

    boolean hasSector(int sector) {
        List<byte[]> claves = clavesPorSector.get(sector);
        return claves != null && !claves.isEmpty();
    }

    /**
     * Tries the key that already opened this sector, then every key of the sector as key A and as
     * key B. Returns false when none authenticates or the card is lost.
     */
    boolean authenticateSector(int sector, MifareClassic mfc) {
        if (!hasSector(sector))
            return false;

        try {
            byte[] valida = clavesValidas.get(sector);
            if (valida != null && autentica(sector, mfc, valida))
                return true;

            for (byte[] clave : clavesPorSector.get(sector)) {
                if (clave == valida) continue;
                if (autentica(sector, mfc, clave)) {
                    clavesValidas.put(sector, clave);
                    return true;
                }
            }
        } catch (IOException e) {
            android.util.Log.d(TAG, "Fallo de comunicación autenticando el sector " + sector, e);
        }
        clavesValidas.remove(sector);
        return false;
    }

    private static boolean autentica(int sector, MifareClassic mfc, byte[] clave) throws IOException {
        return mfc.authenticateSectorWithKeyA(sector, clave)
                || mfc.authenticateSectorWithKeyB(sector, clave);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] ret = new byte[hex.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }
}
