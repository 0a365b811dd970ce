/*
 * Reads a transport card's blocks either from a MIFARE Classic tag delivered through NFC
 * foreground dispatch or from a hex text dump opened by an ACTION_VIEW intent, and turns them into
 * a Tarjeta. startForeGroundDispatch, called from the activity's resume, enables dispatch and then
 * inspects the activity's current intent to choose the file path (ReadByInputStream to
 * ReadByReader) or the tag path (processIntent). Both paths fill a map from absolute block number
 * to a 32-digit hex string and hand it to InterpretField. InterpretField decodes each Field of
 * grupo into Properties and builds titles, recharges and validations through MobilibFactory.
 * Results reach the caller through the listener's onSuccess, and read and decode failures reach it
 * through onError.
 */
package com.renvoza.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import static com.renvoza.lib.EnumErrores.*;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
public class MobilibReader {
    private static final String TAG = "MobilibReader";


    // Receives every result and error; startForeGroundDispatch throws NullPointerException while
    // it is null, and the read methods call it without a null check.
    MobilibListener mobilibListener = null;
    Activity        context         = null;
    NfcAdapter     nfcAdapter      = null;
    // Selects the block list and field layout; both read paths accept only Datos_Face1 and report
    // UNKNOWN_ERROR for anything else.
    EnumTargets    grupo           = EnumTargets.Datos_Face1;
    // Tri-state: null means not yet decided, which startForeGroundDispatch treats as true;
    // isActive and stopForeGroundDispatch unbox it, so one of setActive or startForeGroundDispatch
    // must run first.
    Boolean active      = null;
    Claves     claves;
    // Relaunches this same activity class with SINGLE_TOP, so a tag discovered while the activity
    // is on top is delivered to the existing instance instead of a new one.
    PendingIntent pendingIntent;

    public void setMobilibListener(MobilibListener mobilibListener) {
        this.mobilibListener = mobilibListener;
    }

    /**
     * Constructor para NFC Adapter o lector de fichero
     *
     * @param context Activity where do the reading
     * @throws NullPointerException if no keys are available
     */
    public MobilibReader(Activity context) throws MobilibException {
        this.context = context;

        // An activity that implements the listener becomes the default; setMobilibListener can
        // replace it later.
        if (context instanceof MobilibListener)
            mobilibListener = (MobilibListener) context;

        // getDefaultAdapter returns null on devices without NFC; the null is kept and reported as
        // PHONE_WITHOUT_NFC on each start.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // FLAG_MUTABLE exists only from API 31, so older releases pass no flags.
        int flagIntent =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                        PendingIntent.FLAG_MUTABLE : 0;
        pendingIntent  = PendingIntent.getActivity(
                context, 0,
                new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                flagIntent);

        // A missing key set ends construction with NullPointerException, not MobilibException;
        // MobilibFactory.setContext is then never reached.
        if ((claves = Claves.newInstance()) == null){
                throw new NullPointerException("NON KEYS is set");
        }
        MobilibFactory.setContext(context);
    }


    private EnumTargets getGrupoDatos() {
        return grupo;
    }

    private void setGrupoDatos(EnumTargets grupo) {
        this.grupo = grupo;
    }

    /**
     * Get NFC Access
     * Poner ResumeActivity
     */
    public void startForeGroundDispatch() {
        Intent intent;
        String Message;

        // A first call with no prior setActive counts as active.
        if (active == null)
            active = true;

        // While deactivated, neither dispatch is enabled nor the pending intent consumed, so it
        // stays for the next activation.
        if (!active)
            return;

        if (mobilibListener == null)
            throw new NullPointerException("NON Listener is set");

        // Adapter problems are reported but do not stop the method, so a dump file opened through
        // ACTION_VIEW is still read on a phone without NFC or with NFC off.
        if (nfcAdapter == null)
            mobilibListener.onError(new MobilibError(this, PHONE_WITHOUT_NFC));
        else if (!nfcAdapter.isEnabled())
            mobilibListener.onError(new MobilibError(this, NFC_DISABLE));
        else
            nfcAdapter.enableForegroundDispatch(context, pendingIntent, null, null);
        intent = context.getIntent();

        // An intent replayed from the recent-apps list is discarded, so an old file or tag is not
        // read again.
        if (recycledIntent())
            return;

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Clearing the activity's intent before reading makes the next resume find nothing to
            // process instead of re-reading the same file.
            context.setIntent(new Intent());
            Uri data = intent.getData();
            Message = data.getEncodedPath() + "  complete: " + data.toString();
            Log.d(TAG, "intent was ACTION_VIEW: " + Message);
            // ReadByReader catches its own read errors and openInputStream can only throw
            // FileNotFoundException, so an IOException reaching the second catch comes from
            // closing the stream and is only logged.
            try (InputStream s = context.getContentResolver().openInputStream(data)) {
                ReadByInputStream(s);
            } catch (FileNotFoundException e) {
                mobilibListener.onError(new MobilibError(this,
                        CARD_ERROR,
                        new MobilibException("No se pudo abrir el fichero " +
                                Message, e)));
            } catch (IOException e) {
                Log.d(TAG, "No se pudo cerrar el fichero " + Message, e);
            }
        } else if (intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            // Cleared before processing for the same reason as the file path: a later resume must
            // not re-read this tag.
            context.setIntent(new Intent());
            processIntent(intent);
        }
    }

    public void stopForeGroundDispatch() {
        // Requires active to be non-null; without an adapter there is nothing to disable.
        if (nfcAdapter != null && active) {
            nfcAdapter.disableForegroundDispatch(context);
            return;
        }
    }


    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // The first call only records the value; later, true to false stops dispatch before
        // storing, and false to true stores first because startForeGroundDispatch returns early
        // while active is false. Passing the current value does nothing.
        if (this.active == null) {
            this.active = active;
            return;
        }
        if (this.active && !active) {
            stopForeGroundDispatch();
            this.active = active;
        } else if (!this.active && active) {
            this.active = active;
            startForeGroundDispatch();
        }
    }

    public void ReadByInputStream(InputStream s) {
        // Decodes with the platform default charset; only ASCII hex digits are accepted
        // afterwards, so any ASCII-compatible charset gives the same result.
        ReadByReader(new BufferedReader(new InputStreamReader(s)));
    }

    public void ReadByReader(InputStreamReader r) {
        ReadByReader(new BufferedReader(r));
    }

    // Expects exactly 64 lines of 32 upper-case hex digits, one per block, with line index equal
    // to block number. Trailing blank lines are allowed, but any other extra line is an error. An
    // IOException is printed and reported to the listener as CARD_ERROR.
    public void ReadByReader(BufferedReader r) {
        // Keys are block numbers 0 to 63 taken from the line index, the same keying processIntent
        // uses, so InterpretField treats a file and a card alike.
        Map<Integer, String> Map = new HashMap<>();
        String linea;

        // Checked before reading anything, so a wrong group consumes no input.
        if (grupo != EnumTargets.Datos_Face1) {
            mobilibListener.onError(new MobilibError(this,
                    UNKNOWN_ERROR,
                    new MobilibException("Grupo no definido: " + grupo)));
            return;
        }

        try {
            for (int line = 0; line < 64; line++) {
                linea = r.readLine();
                // Lower-case digits, spaces or a short file fail here, naming the failing index;
                // for example, a file of 63 valid lines fails with Linea 63 because readLine
                // returns null.
                if (linea == null || !linea.matches("[0-9A-F]{32}")) {
                    mobilibListener.onError(new MobilibError(this, CARD_ERROR,
                            new MobilibException("Linea " + line +
                                    " no es Hexadecimal")));
                    return;
                }

                Map.put(line, linea);
            }

            // test for extra lines
            do {
                // Skips blank lines; the loop ends with null at end of input, or with the first
                // non-blank line. For example, 64 blocks followed by two empty lines end with null
                // and are accepted, while 64 blocks, an empty line and 00 end with 00 and are
                // rejected.
                linea = r.readLine();
                if (linea == null) {
                    break;
                }
            } while (linea.equals(""));

            if (linea != null) {
                mobilibListener.onError(new MobilibError(this, CARD_ERROR,
                        new MobilibException("Posee mas de  64 bloques")));
                return;
            }
            // Reached only after exactly 64 valid lines; a file read always starts a fresh Tarjeta
            // without warnings.
            InterpretField(Map);
        } catch (IOException e) {
            e.printStackTrace();
            mobilibListener.onError(new MobilibError(this, CARD_ERROR,
                    new MobilibException("No se pudo leer el fichero", e)));
        }
    }

    /**
     * Obtiene Datos de NFC, los depura y reenvia para pintar en pantalla
     * Hay que poner la llamada desde ResumeActivity
     *
     * @param intent objeto NFC Tag
     */
    private void processIntent(Intent intent) {
        // Declared outside the try so the finally block can close whatever was connected.
        MifareClassic mfc = null;
        Log.d(TAG, "processIntent");

        try {
            if (grupo != EnumTargets.Datos_Face1) {
                mobilibListener.onError(new MobilibError(this, UNKNOWN_ERROR, new MobilibException("Grupo no definido: " + grupo)));
                return;
            }

            if (intent == null) {
                Log.d(TAG, "intent null");
                return;
            }

            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tagFromIntent == null) {
                Log.d(TAG, "no tagFromIntent set");
                return;
            }

            // Returns null for a tag that does not support MifareClassic, which is reported as
            // NO_CLASSIC.
            mfc = MifareClassic.get(tagFromIntent);
            if (mfc == null) {
                Log.d(TAG, "No hay tarjeta Classic que leer");
                mobilibListener.onError(new MobilibError(this, NO_CLASSIC));
                return;
            }

            mfc.connect();
            // Reset before each new card, before any sector is authenticated.
            claves.reset();
            // Created before reading so sector 11 warnings can be attached to the card that
            // InterpretField later fills.
            Tarjeta tarjeta = new Tarjeta(this);

            Map<Integer, String> readBlocks = new HashMap<>();
            // Last authenticated sector; -1 means none, which forces authentication on the next
            // pair.
            int sec = -1;

            // Each pair is (sector, block). Authentication runs only when the sector differs from
            // the previous pair's, so consecutive blocks of one sector share one authentication,
            // and a sector revisited after another is authenticated again.
            for (Pair<Integer, Integer> Direccion : grupo.bloques) {
                // A block already read, or already filled with a placeholder, is not read twice.
                if (readBlocks.containsKey(Direccion.second)) continue;

                if (Direccion.first != sec) {
                    sec = Direccion.first;
                    // A sector with no keys at all aborts the whole read with KEY_ERROR before any
                    // card exchange for it.
                    if (!claves.hasSector(sec)) {
                        Log.d(TAG, "No se pudo autenticar el sector " + sec);
                        mobilibListener.onError(new MobilibError(this, KEY_ERROR));
                        return;
                    }

                    // prueba varias claves
                    if (!claves.authenticateSector(sec, mfc)) {

                        Log.d(TAG, "Falla al autenticar el sector " + sec);
                        // Failure in sector 11 is tolerated: the block gets a warning and a fixed
                        // 32-digit placeholder of block width, so field decoding can still
                        // proceed. A failure in any other sector aborts with KEY_ERROR.
                        if (sec == 11) {
                            tarjeta.warnings.add(new MobilibWarning(KEY_ERROR, "Sector 11. No se puede leer los bloque " + Direccion.second));
                            // Resetting sec to -1 retries authentication for each further block of
                            // sector 11, so every listed block of that sector gets its own attempt
                            // and its own warning.
                            readBlocks.put(Direccion.second, "000000000000000000000000000000B1");
                            // force a new authentication attempt for the next block
                            sec = -1;
                            continue;
                        }
                        mobilibListener.onError(new MobilibError(this, KEY_ERROR));
                        return;
                    }
                }
                // Stored as hex text, the same form a dump file supplies.
                readBlocks.put(Direccion.second,
                        GlobalFunctions.getHexString(
                                mfc.readBlock(Direccion.second)));
            }
            InterpretField(readBlocks, tarjeta);
        } catch (IOException e) {
            Log.d(TAG, "No se pudo leer la tarjeta", e);
            mobilibListener.onError(new MobilibError(this, CARD_ERROR));
        } catch (Throwable e) {
            Log.d(TAG, "ERROR desconocido", e);
            mobilibListener.onError(new MobilibError(this, UNKNOWN_ERROR, e));
        } finally {
            // Closes on success and on every error path; a failure to close is only logged.
            if (mfc != null && mfc.isConnected())
                try {
                    mfc.close();
                } catch (IOException e) {
                    Log.d(TAG, "TAG mfc.close fail", e);
                }
        }
    }

    private void InterpretField(Map<Integer, String> HexData) {
        InterpretField(HexData, new Tarjeta(this));
    }

    private void InterpretField(Map<Integer, String> HexData, Tarjeta tarjeta) {
        // Holds the field being decoded so the catch can name it. After the loop it keeps the last
        // field of grupo.list, so a failure in the later steps is also reported under that field's
        // name.
        Field campo = null;
        MobilibFactory mobilibFactory = new MobilibFactory(tarjeta);
        Properties propiedades = new Properties();

        try {
            for (Field f : grupo.list) {
                campo = f;
                // Properties rejects null values, so a field whose GetValue returns null fails
                // here and is reported as FIELD_ERROR naming that field.
                propiedades.setProperty(campo.getMnemonico(), campo.GetValue(HexData.get(campo.getAbsoluteBlock())));
                Log.d(TAG, campo.getMnemonico() + ": " + propiedades.get(campo.getMnemonico()));
            }

            // numero de chip
            String TNSCB = propiedades.getProperty("TNSCB");
            // The chip number is TNS plus the characters at positions 1 and 2 of TNSCB. For
            // example, TNSCB X12Y gives 12, while a TNSCB of two characters or fewer is used
            // whole.
            if (TNSCB.length() > 2) TNSCB = TNSCB.substring(1, 3);
            tarjeta.NumeroChip = propiedades.getProperty("TNS") + TNSCB;

            // numero de tarjeta
            tarjeta.NumeroTarjeta = propiedades.getProperty("TNT");
            // The match covers the whole string, so 0000 is replaced by the text while 0012 is
            // kept.
            if (tarjeta.NumeroTarjeta.matches("0+")) tarjeta.NumeroTarjeta = "Sin Número de tarjeta";

            // valores para los titulos
            Date fechaTope = MobilibFactory.dateParser(propiedades.getProperty("VFH"));
            Date recarga1 = MobilibFactory.dateParser(propiedades.getProperty("C1FC"));
            Date recarga2 = MobilibFactory.dateParser(propiedades.getProperty("C2FC"));
            // The earlier of the two recharge dates, passed to both titles as the date from which
            // to show them.
            Date mostrarAPartirDe = GlobalFunctions.min(recarga1, recarga2);
            int tipoTarjeta = Integer.parseInt(propiedades.getProperty("TGTA"));
            // Set on the factory before any make call below.
            mobilibFactory.setTGTA(tipoTarjeta);

            // Titulo 1
            boolean TV1BTA = "1".equals(propiedades.getProperty("TV1BTA"));
            Integer TF1COT = Integer.parseInt(propiedades.getProperty("TF1COT"));
            Integer TV1SV = Integer.parseInt(propiedades.getProperty("TV1SV"));
            Date tv1VigenciaAl = MobilibFactory.dateParser(propiedades.getProperty("TV1FIV"));
            int TF1TUVT = Integer.parseInt(propiedades.getProperty("TF1TUVT"));
            int TF1NUVT = Integer.parseInt(propiedades.getProperty("TF1NUVT"));
            boolean TF1UC = "1".equals(propiedades.getProperty("TF1UC"));
            Integer TF1TT = Integer.parseInt(propiedades.getProperty("TF1TT"));
            Integer TF1CTA = Integer.parseInt(propiedades.getProperty("TF1CTA"));
            // True only when VFDA is 0, VFD is 1 and TF1VOTT is 1; for example, VFDA 1 makes it
            // false whatever the other two hold.
            boolean TF1VALIDO_OUT = (Integer.parseInt(propiedades.getProperty("VFDA")) == 0) && (Integer.parseInt(propiedades.getProperty("VFD")) == 1) && (Integer.parseInt(propiedades.getProperty("TF1VOTT")) == 1);
            Integer TF1VOT = Integer.parseInt(propiedades.getProperty("TF1VOT"));

            tarjeta.titulo1 = mobilibFactory.makeTitulo1(TV1BTA, TF1COT, TV1SV, tv1VigenciaAl, TF1TUVT, TF1NUVT, TF1UC, fechaTope,
                    mostrarAPartirDe, TF1TT, TF1CTA, TF1VALIDO_OUT, TF1VOT);

            // Titulo 2
            boolean TV2BTA = "1".equals(propiedades.getProperty("TV2BTA"));
            Integer TF2COT = Integer.parseInt(propiedades.getProperty("TF2COT"));
            Integer TV2SV = Integer.parseInt(propiedades.getProperty("TV2SV"));
            Date tv2VigenciaAl = MobilibFactory.dateParser(propiedades.getProperty("TV2FIV"));
            int TF2TUVT = Integer.parseInt(propiedades.getProperty("TF2TUVT"));
            int TF2NUVT = Integer.parseInt(propiedades.getProperty("TF2NUVT"));
            boolean TF2UC = "1".equals(propiedades.getProperty("TF2UC"));
            Integer TF2TT = Integer.parseInt(propiedades.getProperty("TF2TT"));
            Integer TF2CTA = Integer.parseInt(propiedades.getProperty("TF2CTA"));
            // Title 2 builds its flag from TV2CTA and TF2VOTT, without the VFDA and VFD checks
            // used for title 1.
            boolean TV2VALIDARemain = Integer.parseInt(propiedades.getProperty("TV2CTA")) == 1 &&
                    Integer.parseInt(propiedades.getProperty("TF2VOTT")) == 1;
            Integer TF2VOT = Integer.parseInt(propiedades.getProperty("TF2VOT"));
            tarjeta.titulo2 = mobilibFactory.makeTitulo2(TV2BTA, TF2COT, TV2SV, tv2VigenciaAl, TF2TUVT, TF2NUVT, TF2UC, fechaTope,
                    mostrarAPartirDe, TF2TT, TF2CTA, TV2VALIDARemain, TF2VOT);

            // Recargas
            UsoRecarga uso;
            // Two recharge slots with keys C1 and C2; a null from makeRecargas is skipped, so the
            // list holds zero to two entries.
            for (int i = 1; i <= 2; i++) {
                uso = mobilibFactory.makeRecargas(Integer.parseInt(propiedades.getProperty("C" + i + "E")),
                        Integer.parseInt(propiedades.getProperty("C" + i + "TO")),
                        MobilibFactory.dateParser(propiedades.getProperty("C" + i + "FC")),
                        Integer.parseInt(propiedades.getProperty("C" + i + "CI")),
                        Integer.parseInt(propiedades.getProperty("C" + i + "CT"))
                );
                if (uso != null)
                    tarjeta.recargas.add(uso);
            }

            // ultimas validaciones
            UsoValidacion univaluse;
            // Eight history slots H1 to H8. Only HiVTV has a default of 0; any other missing key
            // reaches Integer.parseInt as null, throws NumberFormatException and ends as
            // FIELD_ERROR.
            for (int i = 1; i <= 8; i++) {
                univaluse = mobilibFactory.makeValidaciones(
                        Integer.parseInt(propiedades.getProperty("H" + i + "VTV", "0")),
                        Integer.parseInt(propiedades.getProperty("H" + i + "VCT")),
                        MobilibFactory.dateParser(propiedades.getProperty("H" + i + "VFH")),
                        Integer.parseInt(propiedades.getProperty("H" + i + "VEO")),
                        Integer.parseInt(propiedades.getProperty("H" + i + "VLEPS")),
                        Integer.parseInt(propiedades.getProperty("H" + i + "VLUCV"))
                );
                if (univaluse != null)
                    tarjeta.validaciones.add(univaluse);
            }

            // onSuccess is called only after every step succeeds; any earlier exception leaves the
            // listener with an error and no partial card.
            mobilibListener.onSuccess(tarjeta);
        } catch (Throwable e) {
            // campo stays null only when grupo.list yields no field, since the loop assigns it
            // first.
            if (campo != null) {
                Log.d(TAG, "Falla en lectura de campo " + campo.getName(), e);
                mobilibListener.onError(new MobilibError(this, FIELD_ERROR,
                        new MobilibException("Falla en lectura de campo " + campo.getName(), e)));
            } else {
                Log.d(TAG, "Falla en instanciación de tarjeta", e);
                mobilibListener.onError(new MobilibError(this, FIELD_ERROR,
                        new MobilibException("Falla en instanciación de tarjeta", e)));
            }
        }
    }

    private boolean recycledIntent() {
        // Checks the current intent for FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and replaces it with
        // an empty intent, so later calls see nothing to process either.
        if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            Log.i(TAG, "Launched from history, killing recycled intent");
            context.setIntent(new Intent());
            return true;
        }
        return false;
    }

}
