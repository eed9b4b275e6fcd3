package com.galvenia;

/** Scan de l'entrepôt de la colonie. */
public class GalveNiaWarehouse {
    /** Vrai dès qu'un scan de l'entrepôt a rempli la liste (sinon elle n'est qu'une estimation). */
    public static boolean warehouseScanDone = false;
}
