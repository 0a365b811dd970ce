/*
 * Groups named sets of entries by enum constant, each entry built from a code name, a description,
 * a type tag and four integers. The constructor stores each group's list and derives a sorted set
 * of pairs from every entry's getSector() and getAbsoluteBlock() values. Callers read both through
 * the package-private fields. In most groups, each entry's third number equals the previous
 * entry's third plus fourth when sorted, and some chains continue across constants that share the
 * same first two numbers. Several constants reuse names and numbers from others, so an edit in one
 * list does not carry over to another.
 */
package com.renvoza.lib;

import android.util.Pair;

import com.renvoza.lib.GlobalFunctions.dataType;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Constants are built once, in declaration order, while the enum class initializes, so every
 * constant's bloques is complete before any code can reach it. The list each constant receives is
 * fixed in its declaration here.
 */
enum EnumTargets {

    /**
     * Holds 90 entries, most repeating the name and all four numbers of an entry in a later
     * constant (TNS, TNT, the title, C1, C2 and history entries, six per history group), so
     * editing one of those elsewhere leaves this copy unchanged. TNSCB starts where TNS ends
     * (1+32=33). TF1VOTT and TF1VOT cover 66+2=68 and 68+10=78, the same end as the single TF1VOT
     * (66+12=78) in Datos_Fijos_Titulo_1. TF2VOTT and TF2VOT do the same with 34 and 36. TV2CTA at
     * 110 follows TV2SV (102+8=110).
     */
    Datos_Face1(
            Arrays.asList(
                    new Field("TNS", "Número de Série", dataType.Il, 0, 0, 1, 32),
                    new Field("TNSCB","Número de Série", dataType.Il, 0, 0, 33,8),
                    new Field("TNT", "Numero de tarjeta", dataType.G, 0, 1, 1, 40),
                    new Field("TV2CTA", "Cambio de Tarifa Modo Ampliación Tít. 2", dataType.I, 4,0, 110,1),
                    new Field("VFDA", "Funcionamiento Degradado Activo", dataType.I, 4,0,111,1),
                    new Field("VFD","Posible Funcionamiento Degradado o Cambio de Tarifa Modo Ampliación.",dataType.I,1,1,117,1),
                    new Field("TF1VOTT", "Tipo Información", dataType.I,3,0,66,2),
                    new Field("TF1VOT", "Validez Operador-Tabla origen destino", dataType.I,3,0,68,10),
                    new Field("TF2VOTT", "Tipo Información", dataType.I,4,0,34,2),
                    new Field("TF2VOT", "Validez Operador-Tabla origen destino", dataType.I,4,0,36,10),
                    new Field("TGTA", "Titulos Activos", dataType.I,1,1,1,4),
                    new Field("VFH", "Fecha y Hora de Validación", dataType.L, 1,1,63,25),
                    new Field("C1FC", "Fecha Carga-Recarga", dataType.L,2, 0, 64, 14),
                    new Field("C2FC", "Fecha Carga-Recarga", dataType.L,3, 1, 68, 14),

                    new Field("TF1COT", "Código del Título",dataType.I,3,0,6,12),
                    new Field("TV1BTA", "Bit de titulo en estado de ampliación",dataType.B,1,1,7,1),
                    new Field("TV1FIV", "Fecha Validez-minutos",dataType.L,1,1,8,25),
                    new Field("TV1SV", "Saldo en Viajes",dataType.I,1,1,33,8),
                    new Field("TF1TUVT", "Tipo de unidades de validez temporal",dataType.I,3,0,83,2),
                    new Field("TF1NUVT", "Nº unidades validez temporal",dataType.I,3,0,85,8),
                    new Field("TF1UC", "Uso del campo saldo viajes TV1SV",dataType.B,3,0,107,1),
                    new Field("TF1TT", "Tipo tarifa",dataType.I,3,0,26,4),
                    new Field("TF1CTA", "Control tarifa",dataType.I,3,0,30,3),


                    new Field("TF2COT", "Código del Título",dataType.I,4,0,6,12),
                    new Field("TV2BTA", "Bit de titulo en estado de ampliación",dataType.B,4,0,76,1),
                    new Field("TV2FIV", "Fecha Validez-minutos",dataType.L,4,0,77,25),
                    new Field("TV2SV", "Saldo en viajes",dataType.I,4,0,102,8),
                    new Field("TF2TUVT", "Tipo de unidades de validez temporal",dataType.I,4,0,51,2),
                    new Field("TF2NUVT", "Nº unidades validez temporal",dataType.I,4,0,53,8),
                    new Field("TF2UC", "Uso del campo saldo viajes TV2SV",dataType.B,4,0,75,1),
                    new Field("TF2TT", "Tipo tarifa",dataType.I,4,0,26,4),
                    new Field("TF2CTA", "Control tarifa",dataType.I,4,0,30,3),


                    new Field("C1E", "Empresa que realiza la carga", dataType.I, 2, 0, 33, 5),
                    new Field("C1FC", "Fecha Carga-Recarga", dataType.L, 2, 0, 64, 14),
                    new Field("C1TO", "Tipo de Operación de carga", dataType.I, 2, 0, 78, 5),
                    new Field("C1CT", "Código título", dataType.I, 2, 0, 87, 12),
                    new Field("C1CI", "Importe", dataType.I, 2, 0, 99, 18),

                    new Field("C2E", "Empresa que realiza la carga", dataType.I, 3, 1, 37, 5),
                    new Field("C2FC", "Fecha Carga-Recarga", dataType.L, 3, 1, 68, 14),
                    new Field("C2TO", "Tipo de Operación de carga", dataType.I, 3, 1, 82, 5),
                    new Field("C2CT", "Código Título", dataType.I, 3, 1, 91, 12),
                    new Field("C2CI", "Importe", dataType.I, 3, 1, 103, 18),

                    new Field("H1VTV", "Tipo validación", dataType.I, 4, 2, 1, 4),
                    new Field("H1VCT", "Código del título", dataType.I, 4, 2, 11, 12),
                    new Field("H1VFH", "Fecha y hora", dataType.L, 4, 2, 23, 25),
                    new Field("H1VEO", "Empresa operadora que ha validado", dataType.I, 4, 2, 48, 5),
                    new Field("H1VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 4, 2, 56, 13),
                    new Field("H1VLUCV", "Unidades consumidas en validación", dataType.I, 4, 2, 88, 12),

                    new Field("H2VTV", "Tipo validación", dataType.I, 7, 0, 1, 4),
                    new Field("H2VCT", "Código del título", dataType.I, 7, 0, 11, 12),
                    new Field("H2VFH", "Fecha y hora", dataType.L, 7, 0, 23, 25),
                    new Field("H2VEO", "Empresa operadora que ha validado", dataType.I, 7, 0, 48, 5),
                    new Field("H2VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 0, 56, 13),
                    new Field("H2VLUCV", "Unidades consumidas en validación", dataType.I, 7, 0, 88, 12),

                    new Field("H3VTV", "Tipo validación", dataType.I, 7, 1, 1, 4),
                    new Field("H3VCT", "Código del título", dataType.I, 7, 1, 11, 12),
                    new Field("H3VFH", "Fecha y hora", dataType.L, 7, 1, 23, 25),
                    new Field("H3VEO", "Empresa operadora que ha validado", dataType.I, 7, 1, 48, 5),
                    new Field("H3VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 1, 56, 13),
                    new Field("H3VLUCV", "Unidades consumidas en validación", dataType.I, 7, 1, 88, 12),

                    new Field("H4VTV", "Tipo validación", dataType.I, 7, 2, 1, 4),
                    new Field("H4VCT", "Código del título", dataType.I, 7, 2, 11, 12),
                    new Field("H4VFH", "Fecha y hora", dataType.L, 7, 2, 23, 25),
                    new Field("H4VEO", "Empresa operadora que ha validado", dataType.I, 7, 2, 48, 5),
                    new Field("H4VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 2, 56, 13),
                    new Field("H4VLUCV", "Unidades consumidas en validación", dataType.I, 7, 2, 88, 12),

                    new Field("H5VTV", "Tipo validación", dataType.I, 5, 2, 1, 4),
                    new Field("H5VCT", "Código del título", dataType.I, 5, 2, 11, 12),
                    new Field("H5VFH", "Fecha y hora", dataType.L, 5, 2, 23, 25),
                    new Field("H5VEO", "Empresa operadora que ha validado", dataType.I, 5, 2, 48, 5),
                    new Field("H5VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 5, 2, 56, 13),
                    new Field("H5VLUCV", "Unidades consumidas en validación", dataType.I, 5, 2, 88, 12),

                    new Field("H6VTV", "Tipo validación", dataType.I, 11, 0, 1, 4),
                    new Field("H6VCT", "Código del título", dataType.I, 11, 0, 11, 12),
                    new Field("H6VFH", "Fecha y hora", dataType.L, 11, 0, 23, 25),
                    new Field("H6VEO", "Empresa operadora que ha validado", dataType.I, 11, 0, 48, 5),
                    new Field("H6VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 0, 56, 13),
                    new Field("H6VLUCV", "Unidades consumidas en validación", dataType.I, 11, 0, 88, 12),

                    new Field("H7VTV", "Tipo validación", dataType.I, 11, 1, 1, 4),
                    new Field("H7VCT", "Código del título", dataType.I, 11, 1, 11, 12),
                    new Field("H7VFH", "Fecha y hora", dataType.L, 11, 1, 23, 25),
                    new Field("H7VEO", "Empresa operadora que ha validado", dataType.I, 11, 1, 48, 5),
                    new Field("H7VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 1, 56, 13),
                    new Field("H7VLUCV", "Unidades consumidas en validación", dataType.I, 11, 1, 88, 12),

                    new Field("H8VTV", "Tipo validación", dataType.I, 11, 2, 1, 4),
                    new Field("H8VCT", "Código del título", dataType.I, 11, 2, 11, 12),
                    new Field("H8VFH", "Fecha y hora", dataType.L, 11, 2, 23, 25),
                    new Field("H8VEO", "Empresa operadora que ha validado", dataType.I, 11, 2, 48, 5),
                    new Field("H8VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 2, 56, 13),
                    new Field("H8VLUCV", "Unidades consumidas en validación", dataType.I, 11, 2, 88, 12)
            )
    ),
    /**
     * Entries led by 1,0 chain TT 1+4=5, TST 5+4=9, TV 9+4=13, TEP 13+5=18, TBGF 18+1=19 and TFC
     * 19+14=33, the third number of UCV in Datos_de_Usuario. TNT and TCET, led by 0,1, chain
     * 1+40=41. TH8 at 119 follows UIDI in Datos_de_Usuario (117+2=119).
     */
    Datos_de_la_Tarjeta(
            Arrays.asList(
                    new Field("TNS", "Número de Série", dataType.Il, 0, 0, 1, 32),
                    new Field("TNT", "Numero de tarjeta", dataType.G, 0, 1, 1, 40),
                    new Field("TCET", "Código de Entorno de la Tarjeta", dataType.I, 0, 1, 41, 48),
                    new Field("TT", "Tipo de Tarjeta", dataType.I, 1, 0, 1, 4),
                    new Field("TST", "Subtipo de Tarjeta", dataType.I, 1, 0, 5, 4),
                    new Field("TV", "Versión", dataType.I, 1, 0, 9, 4),
                    new Field("TEP", "Empresa propietaria tarjeta", dataType.I, 1, 0, 13, 5),
                    new Field("TBGF", "Bit de Grupo-Familia", dataType.B, 1, 0, 18, 1),
                    new Field("TFC", "Fecha de Caducidad", dataType.L, 1, 0, 19, 14),
                    new Field("TH8", "Tarjeta con 8 Historicos", dataType.I, 1, 0, 119, 1)
            )
    ),
    /**
     * Both entries are led by 3,1 and chain PEF 1+3=4 and PFF 4+14=18, the third number of EEE in
     * Datos_de_la_Emision.
     */
    Datos_de_Produccion(
            Arrays.asList(
                    new Field("PEF", "Empresa Fabricante", dataType.I, 3, 1, 1, 3),
                    new Field("PFF", "Fecha de Fabricación de Tarjeta", dataType.L, 3, 1, 4, 14)
            )
    ),
    /**
     * Mixes four leading pairs (1,0; 2,1; 2,2; 3,2), so this constant's bloques can hold several
     * pairs. The 2,2 entries chain UBE 1, UBDD 2, UN2 3+48=51, UFCM 51+4=55, UFCD 55+5=60, UCPIN
     * 60+20=80, UD 80+32=112, UDL 112+8=120 and UDB 120. The list order differs from that numeric
     * order. The 1,0 entries UCV 33+24=57 and UCNV 57+20=77 link Datos_de_la_Tarjeta's TFC to TGP1
     * in Datos_Generales_de_Titulos.
     */
    Datos_de_Usuario(
            Arrays.asList(
                    new Field("UIDI", "Idioma", dataType.I, 1, 0, 117, 2),
                    new Field("UCV", "Código de Viajero-Grupo Familia", dataType.I, 1, 0, 33, 24),
                    new Field("UCNV", "Código no Viajero-Grupo Familia", dataType.G, 1, 0, 57, 20),
                    new Field("UN", "Nombre", dataType.S, 2, 1, 1, 112),
                    new Field("UBE", "Bit de Extranjero sin DNI-NIF-NIE", dataType.B, 2, 2, 1, 1),
                    new Field("UBDD", "Bit de Don-Doña", dataType.B, 2, 2, 2, 1),
                    new Field("UN2", "Nombre(2)-Ampliación campo UD", dataType.S, 2, 2, 3, 48),
                    new Field("UFCM", "Mes de cumpleaños", dataType.I, 2, 2, 51, 4),
                    new Field("UCPIN", "Pin de Empleado o no Usuario", dataType.G, 2, 2, 60, 20),
                    new Field("UD", "DNI-NIF-NIE", dataType.G, 2, 2, 80, 32),
                    new Field("UDB", "Bit de domiciliación bancaria", dataType.B, 2, 2, 120, 1),
                    new Field("UFCD", "Dia de cumpleaños", dataType.I, 2, 2, 55, 5),
                    new Field("UDL", "Letra DNI", dataType.S, 2, 2, 112, 8),
                    new Field("UBN", "", dataType.I, 2, 2, 46, 1),
                    new Field("UDLN", "Desbloqueo Lista Negra", dataType.I, 2, 2, 45, 1),
                    new Field("UNA2", "Apellidos", dataType.S, 3, 2, 1, 120)
            )
    ),
    /**
     * Continues the 3,1 chain from Datos_de_Produccion. EEE 18+5=23 and EFE 23+14=37 end at the
     * third number of C2E in Carga_Recarga_2.
     */
    Datos_de_la_Emision(
            Arrays.asList(
                    new Field("EEE", "Empresa emisora", dataType.I, 3, 1, 18, 5),
                    new Field("EFE", "Fecha de Emisión", dataType.L, 3, 1, 23, 14)
            )
    ),
    /**
     * The 2,0 entries chain PREP 1+5=6, PRFP 6+14=20 and PRTO 20+12=32, the third number of CRP in
     * Cabecera_Carga_Recarga.
     */
    Datos_de_Personalizacion(
            Arrays.asList(
                    new Field("PREP", "Empresa personalizadora", dataType.I, 2, 0, 1, 5),
                    new Field("PRFP", "Fecha de personalización", dataType.L, 2, 0, 6, 14),
                    new Field("PRTO", "Tipo de operación de personalización", dataType.I, 2, 0, 20, 12)
            )
    ),
    /**
     * A single entry. Its third and fourth numbers (32+1=33) end where C1E in Carga_Recarga_1
     * begins.
     */
    Cabecera_Carga_Recarga(
            Arrays.asList(
                    new Field("CRP", "Posición última Carga-Recarga", dataType.I, 2, 0, 32, 1)
            )
    ),
    /**
     * The 2,0 chain runs 33+5=38, 38+2=40, 40+24=64, 64+14=78, 78+5=83, 83+4=87, 87+12=99 and
     * 99+18=117. The entry at 99,18 is named C1I here and C1CI in Datos_Face1. Code that matches
     * on the name treats them as different entries.
     */
    Carga_Recarga_1(
            Arrays.asList(
                    new Field("C1E", "Empresa que realiza la carga", dataType.I, 2, 0, 33, 5),
                    new Field("C1TEC", "Tipo de Equipo de Carga", dataType.I, 2, 0, 38, 2),
                    new Field("C1LE", "Localización e identificación de expendedor", dataType.I, 2, 0, 40, 24),
                    new Field("C1FC", "Fecha Carga-Recarga", dataType.L, 2, 0, 64, 14),
                    new Field("C1TO", "Tipo de Operación de carga", dataType.I, 2, 0, 78, 5),
                    new Field("C1FP", "Forma de pago", dataType.I, 2, 0, 83, 4),
                    new Field("C1CT", "Código título", dataType.I, 2, 0, 87, 12),
                    new Field("C1I", "Importe", dataType.I, 2, 0, 99, 18)
            )
    ),
    /**
     * Uses the same fourth numbers in the same order as Carga_Recarga_1, with each third number 4
     * higher (37 against 33, up to 103 against 99). It is led by 3,1 and continues
     * Datos_de_la_Emision's chain to 103+18=121.
     */
    Carga_Recarga_2(
            Arrays.asList(
                    new Field("C2E", "Empresa que realiza la carga", dataType.I, 3, 1, 37, 5),
                    new Field("C2TEC", "Tipo de Equipo de Carga", dataType.I, 3, 1, 42, 2),
                    new Field("C2LE", "Localización e identificación de expendedor", dataType.I, 3, 1, 44, 24),
                    new Field("C2FC", "Fecha Carga-Recarga", dataType.L, 3, 1, 68, 14),
                    new Field("C2TO", "Tipo de Operación de carga", dataType.I, 3, 1, 82, 5),
                    new Field("C2FP", "Forma de pago", dataType.I, 3, 1, 87, 4),
                    new Field("C2CT", "Código Título", dataType.I, 3, 1, 91, 12),
                    new Field("C2CI", "Importe", dataType.I, 3, 1, 103, 18)
            )
    ),
    /**
     * The 1,0 entries chain 77, 79, 81 and 83+2=85, the third number of TF2AO in
     * Datos_Fijos_Titulo_2. The 1,1 entries chain TGTA 1+4=5 and TGTU 5+2=7, where TV1BTA in
     * Datos_Variables_Titulo_1 begins.
     */
    Datos_Generales_de_Titulos(
            Arrays.asList(
                    new Field("TGP1", "Titulo 1 Prioridad", dataType.I, 1, 0, 77, 2),
                    new Field("TGP2", "Titulo 2 Prioridad", dataType.I, 1, 0, 79, 2),
                    new Field("TGPM", "Monedero Prioridad", dataType.I, 1, 0, 81, 2),
                    new Field("TGPB", "Bonus Prioridad", dataType.I, 1, 0, 83, 2),
                    new Field("TGTA", "Titulos Activos", dataType.I, 1, 1, 1, 4),
                    new Field("TGTU", "Titulo o valor en uso", dataType.I, 1, 1, 5, 2)
            )
    ),
    /**
     * All 16 entries are led by 3,0 and form one unbroken chain in list order. For example, TF1AO
     * 33+32=65, TF1VO 65+1=66, TF1VOT 66+12=78, up to TF1UC 107+1=108.
     */
    Datos_Fijos_Titulo_1(
            Arrays.asList(
                    new Field("TF1EP", "Empresa propietaria del título", dataType.I, 3, 0, 1, 5),
                    new Field("TF1COT", "Código del Título", dataType.I, 3, 0, 6, 12),
                    new Field("TF1VH", "Validez Horaria", dataType.I, 3, 0, 18, 4),
                    new Field("TF1VD", "Validez Diaria", dataType.I, 3, 0, 22, 4),
                    new Field("TF1TT", "Tipo tarifa", dataType.I, 3, 0, 26, 4),
                    new Field("TF1CTA", "Control tarifa", dataType.I, 3, 0, 30, 3),
                    new Field("TF1AO", "Ambito de operadores", dataType.I, 3, 0, 33, 32),
                    new Field("TF1VO", "Bit de Validez Operador", dataType.B, 3, 0, 65, 1),
                    new Field("TF1VOT", "Validez Operador-Tabla origen destino", dataType.I, 3, 0, 66, 12),
                    new Field("TF1VZ", "Validez zonal", dataType.I, 3, 0, 78, 5),
                    new Field("TF1TUVT", "Tipo de unidades de validez temporal", dataType.I, 3, 0, 83, 2),
                    new Field("TF1NUVT", "Nº unidades validez temporal", dataType.I, 3, 0, 85, 8),
                    new Field("TF1MTEA", "Max. Transbordos externos autorizados", dataType.I, 3, 0, 93, 2),
                    new Field("TF1MPT", "Max. Personas en transbordo", dataType.I, 3, 0, 95, 4),
                    new Field("TF1MTT", "Max. Tiempo de transbordo", dataType.I, 3, 0, 99, 8),
                    new Field("TF1UC", "Uso del campo saldo viajes TV1SV", dataType.B, 3, 0, 107, 1)
            )
    ),
    /**
     * TV1BTA 7+1=8, TV1FIV 8+25=33 and TV1SV 33+8=41 chain under 1,1 into VEO of
     * Datos_de_validacion. TV1SV_C repeats TV1SV's numbers except for 2 in the second place.
     */
    Datos_Variables_Titulo_1(
            Arrays.asList(
                    new Field("TV1BTA", "Bit de titulo en estado de ampliación", dataType.B, 1, 1, 7 , 1),
                    new Field("TV1FIV", "Fecha Validez-minutos", dataType.L, 1, 1, 8, 25),
                    new Field("TV1SV_C", "Saldo en Viajes (Copia)", dataType.I, 1, 2, 33, 8),
                    new Field("TV1SV", "Saldo en Viajes", dataType.I,  1, 1, 33, 8)
            )
    ),
    /**
     * The first six entries repeat Datos_Fijos_Titulo_1's third and fourth numbers under 4,0.
     * TF2AO is led by 1,0 and fills 85+32=117, up to UIDI in Datos_de_Usuario. Because of that,
     * TF2VO starts at 30+3=33 rather than 65, and the 4,0 chain runs on to TF2UC 75+1=76.
     */
    Datos_Fijos_Titulo_2(
            Arrays.asList(
                    new Field("TF2EP", "Empresa propietaria del título", dataType.I, 4, 0, 1, 5),
                    new Field("TF2COT", "Código del Título", dataType.I, 4, 0, 6, 12),
                    new Field("TF2VH", "Validez horaria", dataType.I, 4, 0, 18, 4),
                    new Field("TF2VD", "Validez diaria", dataType.I, 4, 0, 22, 4),
                    new Field("TF2TT", "Tipo tarifa", dataType.I, 4, 0, 26, 4),
                    new Field("TF2CTA", "Control tarifa", dataType.I, 4, 0, 30, 3),
                    new Field("TF2AO", "Ambito de operadores", dataType.I, 1, 0, 85, 32),
                    new Field("TF2VO", "Bit de Validez Operador", dataType.B, 4, 0, 33, 1),
                    new Field("TF2VOT", "Validez Operador-Tabla origen destino", dataType.I, 4, 0, 34, 12),
                    new Field("TF2VZ", "Validez zonal", dataType.I, 4, 0, 46, 5),
                    new Field("TF2TUVT", "Tipo de unidades de validez temporal", dataType.I, 4, 0, 51, 2),
                    new Field("TF2NUVT", "Nº unidades validez temporal", dataType.I, 4, 0, 53,8),
                    new Field("TF2MTEA", "Max. Transbordos externos autorizados", dataType.I, 4, 0, 61, 2),
                    new Field("TF2MPT", "Max. Personas en transbordo", dataType.I, 4, 0, 63, 4),
                    new Field("TF2MTT", "Max. Tiempo de transbordo", dataType.I, 4, 0, 67, 8),
                    new Field("TF2UC", "Uso del campo saldo viajes TV2SV", dataType.B, 4, 0, 75, 1)
            )
    ),
    /**
     * Continues the 4,0 chain from Datos_Fijos_Titulo_2. TV2BTA 76+1=77, TV2FIV 77+25=102 and
     * TV2SV 102+8=110 end where TV2CTA in Datos_Face1 begins.
     */
    Datos_Variables_Titulo_2(
            Arrays.asList(
                    new Field("TV2BTA", "Bit de titulo en estado de ampliación", dataType.B, 4, 0, 76, 1),
                    new Field("TV2FIV", "Fecha Validez-minutos", dataType.L, 4, 0, 77, 25),
                    new Field("TV2SV", "Saldo en viajes", dataType.I, 4, 0, 102, 8)
            )
    ),
    /**
     * A single entry led by 6,0 with 1,32, so bloques gets exactly one pair.
     */
    Monedero(
            Arrays.asList(
                    new Field("MS", "Monedero", dataType.I, 6, 0, 1, 32)
            )
    ),
    /**
     * Same third and fourth numbers as Monedero (1,32), but led by 5,0.
     * Datos_historicos_Validacion_5 shares that first number 5.
     */
    Bonus(
            Arrays.asList(
                    new Field("BS", "Saldo de bonus", dataType.I, 5, 0, 1, 32)
            )
    ),
    /**
     * All entries are led by 1,1 and, sorted by third number, chain VEO 41+5=46, 46+4=50,
     * 50+13=63, 63+25=88, then 92, 94, 98, 100, 102, 106, 114, VBLG 115, VBS 116 and VFD
     * 117+1=118. The list order differs (VBLG after VFD, VEO near the end). That has no effect on
     * bloques, a sorted set, but anything iterating list sees this order.
     */
    Datos_de_validacion(
            Arrays.asList(
                    new Field("VNPV", "Nº de personas viajando", dataType.I,1,1,88,4),
                    new Field("VMTIA", "Max. Transbordos internos autorizados", dataType.I,1,1,92,2),
                    new Field("VNPT", "Nº de personas en transbordo", dataType.I,1,1,94,4),
                    new Field("VCTE", "Contador de transbordos externos", dataType.I,1,1,98,2),
                    new Field("VCTI", "Contador de transbordos internos", dataType.I,1,1,100,2),
                    new Field("VCVS", "Contador viajeros en salida", dataType.I,1,1,102,4),
                    new Field("VTRT", "Tiempo restante de transbordo", dataType.I,1,1,106,8),
                    new Field("VBLN", "Bits de lista negra", dataType.I,1,1,114,1),
                    new Field("VBS", "Bit de seguimiento", dataType.B,1,1,116,1),
                    new Field("VFD", "Funcionamiento degradado", dataType.B,1,1,117,1),

                     new Field("VBLG", "Bit de lista Gris", dataType.I,1,1,115,1),
                    new Field("VEO", "Empresa operadora que valida", dataType.I,1,1,41,5),
                    new Field("VTV", "Tipo de Validación", dataType.I,1,1,46,4),
                    new Field("VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I,1,1,50,13),
                    new Field("VFH", "Fecha y Hora de Validación", dataType.L,1,1,63,25)
            )
    ),
    /**
     * HITA continues the 1,1 chain from VFD in Datos_de_validacion (117+1=118) and ends at
     * 118+3=121.
     */
    Datos_historicos_validacion_Cabecera(
            Arrays.asList(
                    new Field("HITA", "Indice transacción Acumulada", dataType.I,1,1,118,3)
            )
    ),
    /**
     * Thirteen entries led by 4,2 chain 1+4=5, 5+4=9, 9+2=11, 11+12=23, 23+25=48, 48+5=53,
     * 53+3=56, 56+13=69, 69+6=75, 75+13=88, 88+12=100, 100+8=108 and 108+8=116. Groups 2 to 5
     * repeat these third and fourth numbers and differ only in the leading pair and the name
     * prefix.
     */
    Datos_historicos_Validacion_1(
            Arrays.asList(
                    new Field("H1VTV", "Tipo validación", dataType.I, 4, 2, 1, 4),
                    new Field("H1VM", "Validación Múltiple", dataType.I, 4,2,5,4),
                    new Field("H1VMB", "Uso de monedero y bonus", dataType.I, 4,2,9,2),
                    new Field("H1VCT", "Código del título", dataType.I, 4, 2, 11, 12),
                    new Field("H1VFH", "Fecha y hora", dataType.L, 4, 2, 23, 25),
                    new Field("H1VEO", "Empresa operadora que ha validado", dataType.I, 4, 2, 48, 5),
                    new Field("H1VZV", "Zona de validación", dataType.I,4,2,53,3),
                    new Field("H1VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 4, 2, 56, 13),
                    new Field("H1VMQ", "Nº de maquina en lugar validación", dataType.I,4,2,69,6),
                    new Field("H1VLNE", "Nº de equipo de validación", dataType.I,4,2,75,13),
                    new Field("H1VLUCV", "Unidades consumidas en validación", dataType.I, 4, 2, 88, 12),
                    new Field("H1VAVE", "Acumulado validaciones entradas", dataType.I,4,2,100,8),
                    new Field("H1VAVS", "Acumulado validaciones salidas", dataType.I,4,2,108,8)
            )
    ),
    /**
     * Same layout as Datos_historicos_Validacion_1, led by 7,0. Groups 2, 3 and 4 share first
     * number 7 and take 0, 1 and 2 as second number.
     */
    Datos_historicos_Validacion_2(
            Arrays.asList(
                    new Field("H2VTV", "Tipo validación", dataType.I, 7, 0, 1, 4),
                    new Field("H2VM", "Validación Múltiple", dataType.I, 7,0,5,4),
                    new Field("H2VMB", "Uso de monedero y bonus", dataType.I, 7,0,9,2),
                    new Field("H2VCT", "Código del título", dataType.I, 7, 0, 11, 12),
                    new Field("H2VFH", "Fecha y hora", dataType.L, 7, 0, 23, 25),
                    new Field("H2VEO", "Empresa operadora que ha validado", dataType.I, 7, 0, 48, 5),
                    new Field("H2VZV", "Zona de validación", dataType.I,7,0,53,3),
                    new Field("H2VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 0, 56, 13),
                    new Field("H2VMQ", "Nº de maquina en lugar validación", dataType.I,7,0,69,6),
                    new Field("H2VLNE", "Nº de equipo de validación", dataType.I,7,0,75,13),
                    new Field("H2VLUCV", "Unidades consumidas en validación", dataType.I, 7, 0, 88, 12),
                    new Field("H2VAVE", "Acumulado validaciones entradas", dataType.I,7,0,100,8),
                    new Field("H2VAVS", "Acumulado validaciones salidas", dataType.I,7,0,108,8)
            )
    ),
    /**
     * Led by 7,1. The uneven indentation has no effect; the values follow the same 13-entry
     * layout.
     */
    Datos_historicos_Validacion_3(
        Arrays.asList(
            new Field("H3VTV", "Tipo validación", dataType.I, 7, 1, 1, 4),
                new Field("H3VM", "Validación Múltiple", dataType.I, 7,1,5,4),
                new Field("H3VMB", "Uso de monedero y bonus", dataType.I, 7,1,9,2),
                new Field("H3VCT", "Código del título", dataType.I, 7, 1, 11, 12),
            new Field("H3VFH", "Fecha y hora", dataType.L, 7, 1, 23, 25),
            new Field("H3VEO", "Empresa operadora que ha validado", dataType.I, 7, 1, 48, 5),
                new Field("H3VZV", "Zona de validación", dataType.I,7,1,53,3),
            new Field("H3VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 1, 56, 13),
            new Field("H3VMQ", "Nº de maquina en lugar validación", dataType.I,7,1,69,6),
            new Field("H3VLNE", "Nº de equipo de validación", dataType.I,7,1,75,13),
            new Field("H3VLUCV", "Unidades consumidas en validación", dataType.I, 7, 1, 88, 12),
                new Field("H3VAVE", "Acumulado validaciones entradas", dataType.I,7,1,100,8),
            new Field("H3VAVS", "Acumulado validaciones salidas", dataType.I,7,1,108,8)
        )
    ),
    /**
     * Led by 7,2, completing the 0, 1, 2 run of second numbers under first number 7.
     */
    Datos_historicos_Validacion_4(
            Arrays.asList(
                    new Field("H4VTV", "Tipo validación", dataType.I, 7, 2, 1, 4),
                    new Field("H4VM", "Validación Múltiple", dataType.I, 7,2,5,4),
                    new Field("H4VMB", "Uso de monedero y bonus", dataType.I, 7,2,9,2),
                    new Field("H4VCT", "Código del título", dataType.I, 7, 2, 11, 12),
                    new Field("H4VFH", "Fecha y hora", dataType.L, 7, 2, 23, 25),
                    new Field("H4VEO", "Empresa operadora que ha validado", dataType.I, 7, 2, 48, 5),
                    new Field("H4VZV", "Zona de validación", dataType.I,7,2,53,3),
                    new Field("H4VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 7, 2, 56, 13),
                    new Field("H4VMQ", "Nº de maquina en lugar validación", dataType.I,7,2,69,6),
                    new Field("H4VLNE", "Nº de equipo de validación", dataType.I,7,2,75,13),
                    new Field("H4VLUCV", "Unidades consumidas en validación", dataType.I, 7, 2, 88, 12),
                    new Field("H4VAVE", "Acumulado validaciones entradas", dataType.I,7,2,100,8),
                    new Field("H4VAVS", "Acumulado validaciones salidas", dataType.I,7,2,108,8)
            )
    ),
    /**
     * Led by 5,2. H5VAVS comes first in the list here but last in the other groups; bloques is the
     * same either way because it is a sorted set.
     */
    Datos_historicos_Validacion_5(
            Arrays.asList(
                    new Field("H5VAVS", "Acumulado validaciones salidas", dataType.I,5,2,108,8),
                    new Field("H5VTV", "Tipo validación", dataType.I, 5, 2, 1, 4),
                    new Field("H5VM", "Validación Múltiple", dataType.I, 5,2,5,4),
                    new Field("H5VMB", "Uso de monedero y bonus", dataType.I, 5,2,9,2),
                    new Field("H5VCT", "Código del título", dataType.I, 5, 2, 11, 12),
                    new Field("H5VFH", "Fecha y hora", dataType.L, 5, 2, 23, 25),
                    new Field("H5VEO", "Empresa operadora que ha validado", dataType.I, 5, 2, 48, 5),
                    new Field("H5VZV", "Zona de validación", dataType.I,5,2,53,3),
                    new Field("H5VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 5, 2, 56, 13),
                    new Field("H5VMQ", "Nº de maquina en lugar validación", dataType.I,5,2,69,6),
                    new Field("H5VLNE", "Nº de equipo de validación", dataType.I,5,2,75,13),
                    new Field("H5VLUCV", "Unidades consumidas en validación", dataType.I, 5, 2, 88, 12),
                    new Field("H5VAVE", "Acumulado validaciones entradas", dataType.I,5,2,100,8)
            )
    ),

    /**
     * Led by 11,0. Groups 6 to 8 have 12 entries and stop at the accumulated-entries entry
     * (100+8=108), with no entry from 108.
     */
    Datos_historicos_Validacion_6(
            Arrays.asList(
                    new Field("H6VTV", "Tipo validación", dataType.I, 11, 0, 1, 4),
                    new Field("H6VM", "Validación Múltiple", dataType.I, 11, 0, 5, 4),
                    new Field("H6VMB", "Uso de monedero y bonus", dataType.I, 11, 0, 9, 2),
                    new Field("H6VCT", "Código del título", dataType.I, 11, 0, 11, 12),
                    new Field("H6VFH", "Fecha y hora", dataType.L, 11, 0, 23, 25),
                    new Field("H6VEO", "Empresa operadora que ha validado", dataType.I, 11, 0, 48, 5),
                    new Field("H6VZV", "Zona de validación", dataType.I,11,0,53,3),
                    new Field("H6VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 0, 56, 13),
                    new Field("H6VMQ", "Nº de maquina en lugar validación", dataType.I,11,0,69,6),
                    new Field("H6VLNE", "Nº de equipo de validación", dataType.I,11,0,75,13),
                    new Field("H6VLUCV", "Unidades consumidas en validación", dataType.I, 11, 0, 88, 12),
                    new Field("H6VAVE", "Acumulado validaciones entradas", dataType.I,11,0,100,8)
            )
    ),

    /**
     * Led by 11,1, using the same 12-entry layout as Datos_historicos_Validacion_6.
     */
    Datos_historicos_Validacion_7(
            Arrays.asList(
                    new Field("H7VTV", "Tipo validación", dataType.I, 11, 1, 1, 4),
                    new Field("H7VM", "Validación Múltiple", dataType.I, 11, 1, 5, 4),
                    new Field("H7VMB", "Uso de monedero y bonus", dataType.I, 11, 1, 9, 2),
                    new Field("H7VCT", "Código del título", dataType.I, 11, 1, 11, 12),
                    new Field("H7VFH", "Fecha y hora", dataType.L, 11, 1, 23, 25),
                    new Field("H7VEO", "Empresa operadora que ha validado", dataType.I, 11, 1, 48, 5),
                    new Field("H7VZV", "Zona de validación", dataType.I,11,1,53,3),
                    new Field("H7VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 1, 56, 13),
                    new Field("H7VMQ", "Nº de maquina en lugar validación", dataType.I,11,1,69,6),
                    new Field("H7VLNE", "Nº de equipo de validación", dataType.I,11,1,75,13),
                    new Field("H7VLUCV", "Unidades consumidas en validación", dataType.I, 11, 1, 88, 12),
                    new Field("H7VAVE", "Acumulado validaciones entradas", dataType.I,11,1,100,8)
            )
    ),

    /**
     * Led by 11,2, the last constant. The semicolon after it ends the constant list before the
     * members below.
     */
    Datos_historicos_Validacion_8(
            Arrays.asList(
                    new Field("H8VTV", "Tipo validación", dataType.I, 11, 2, 1, 4),
                    new Field("H8VM", "Validación Múltiple", dataType.I, 11, 2, 5, 4),
                    new Field("H8VMB", "Uso de monedero y bonus", dataType.I, 11, 2, 9, 2),
                    new Field("H8VCT", "Código del título", dataType.I, 11, 2, 11, 12),
                    new Field("H8VFH", "Fecha y hora", dataType.L, 11, 2, 23, 25),
                    new Field("H8VEO", "Empresa operadora que ha validado", dataType.I, 11, 2, 48, 5),
                    new Field("H8VZV", "Zona de validación", dataType.I,11,2,53,3),
                    new Field("H8VLEPS", "Estación-Vestibulo-Linea-Parada-Sentido", dataType.I, 11, 2, 56, 13),
                    new Field("H8VMQ", "Nº de maquina en lugar validación", dataType.I,11,2,69,6),
                    new Field("H8VLNE", "Nº de equipo de validación", dataType.I,11,2,75,13),
                    new Field("H8VLUCV", "Unidades consumidas en validación", dataType.I, 11, 2, 88, 12),
                    new Field("H8VAVE", "Acumulado validaciones entradas", dataType.I,11,2,100,8)
            )
    )
    ;

    /**
     * Package-private and not final, so same-package code can replace it, and the change is seen
     * by every user of the constant. The value set at construction comes from Arrays.asList, which
     * allows set() but throws UnsupportedOperationException on add or remove.
     */
    List<Field> list;
    /**
     * Iterates in ascending order of each pair's second value. It holds at most one pair per
     * distinct getAbsoluteBlock() value found in list.
     */
    Set<cPair> bloques;

    /**
     * Called once per constant during enum initialization. Only the entries' getSector() and
     * getAbsoluteBlock() are read here.
     */
    EnumTargets(List<Field> list) {
        // Keeps the caller's list reference itself, with no copy. A later set() on it changes
        // list, but bloques is not rebuilt.
        this.list = list;
        // TreeSet with natural ordering depends on cPair implementing Comparable. Without it, add
        // would throw ClassCastException.
        bloques = new TreeSet<>();

        // Walks list in its declared order. When entries tie, that order decides which pair stays.
        for (Field o : list) {
            // TreeSet.add ignores an element that compares equal to one already present. For
            // example, if two entries give block value 13 with sectors 3 and then 4, only (3, 13)
            // is kept.
            bloques.add(new cPair(o.getSector(), o.getAbsoluteBlock()));
        }
    }

    /**
     * Gives a display form of the constant. name() and valueOf still use the underscored form, so
     * passing this text to valueOf fails for every constant except Monedero and Bonus.
     */
    @Override
    public String toString() {
        // Replaces every underscore. For example, Datos_de_la_Tarjeta becomes "Datos de la
        // Tarjeta" and Datos_Face1 becomes "Datos Face1".
        return this.name().replace("_", " ");
    }

    // Ordered and deduplicated by the absolute block number only
    class cPair extends Pair<Integer,Integer> implements Comparable {
        /**
         * Built in the enclosing constructor with the sector value as first and the block value as
         * second. Only second affects ordering.
         */
        public cPair(Integer integer, Integer integer1) {
            // The android.util.Pair constructor stores both values in the public final fields
            // first and second.
            super(integer, integer1);
        }

        /**
         * Takes Object because cPair implements the raw Comparable type. TreeSet uses this method,
         * not Pair.equals, which compares both values. So bloques.contains finds (5, 13) when (3,
         * 13) is stored.
         */
        @Override
        public int compareTo(Object o) {
            // The instanceof test is false for null and for any other type, so neither case throws
            // here.
            if (o instanceof cPair) {
                // Orders by Integer.compareTo on second alone, making the set ascending by block
                // value.
                return this.second.compareTo(((cPair) o).second);
            }

            // Reached only for null or a non-cPair argument, which then counts as equal to this
            // pair.
            return 0;
        }
    }
};
