package com.renvoza.lib;

/**
 * Fields sort by absolute block, so the list comes out in card block order; fields in the same
 * block keep no defined order among themselves.
 */
class Field implements Comparable<Field> {
    GlobalFunctions.dataType type;
    int iPosition;
    int iLength;
    int iSector;
    int iBloque;
    String name;
    String Mnemonico;

    /**
     *  Construye empty para permitir el uso de FIELDDNI
     */
    public Field() {}

    /**
     *  Construye Field
     * @param Mnemonico Specify the mnemonic
     * @param name specify the name of field
     * @param type specify the type of the field
     * @param iSector based in the table of card the current fields Sector
     * @param iBloque based in the table of card the current fields Block inside the sector as relative block
     * @param iPosition based in the table of card the current fields first bit of block
     * @param iLength based in the table of card the current fields length of value in bits
     */
    public Field( String Mnemonico, String name, GlobalFunctions.dataType type, int iSector, int iBloque, int iPosition, int iLength ) {
        this.type = type;
        this.iPosition = iPosition;
        this.iLength = iLength;
        this.iSector = iSector;
        this.iBloque = iBloque;
        this.name = name;
        this.Mnemonico = Mnemonico;
    }

    public String getMnemonico() {
        return Mnemonico;
    }

    public String getName() {
        return name;
    }

    public int getSector() {
        return iSector;
    }

    /**
     * Four blocks per sector, for example sector 2 with relative block 2 gives absolute block 10.
     */
    public int getAbsoluteBlock() {
        return (iSector * 4) + iBloque;
    }

    /**
     * Integer division reverses getAbsoluteBlock, for example block 10 gives sector 2.
     */
    static int GetSectorFromAbsoluteBlock(int absoluteBlock){
        return absoluteBlock / 4;
    }

    /**
     * The data must hold every block as hex, because position counts bits from the start of the
     * whole string.
     */
    public String GetValue( String datosbloques ) {
        // Admite como parametro todos los bloques
        return GlobalFunctions.getFieldValue( datosbloques, type, iPosition, iLength );
    }

    /**
     * Sobreescribe el metodo toString de la clase object
     *
     * @return Retorna el nombre del campo
     */
    public String toString() {
        return this.name;
    }

    /**
     * The subtraction cannot overflow for realistic block numbers, and it gives zero for fields in
     * the same block.
     */
    @Override
    public int compareTo(Field another) {
        return getAbsoluteBlock() - another.getAbsoluteBlock();
    }
}
