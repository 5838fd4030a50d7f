/*
 * Checks Gdinero's money calculations by setting inputs through setters and comparing the
 * formatted strings, or rounded doubles, it returns. Totals include the tax, so splitting a total
 * gives value = total / (1 + rate / 100), with the tax as the rest.
 */
package Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GdineroTest {

    @Test
    void totalConIgvIncluidoSeParteEnValorVentaEIgv() {
        Gdinero g = new Gdinero();
        g.setPorcent_igv(18);
        g.setCantida(2);
        g.setPrecio(59);
        assertEquals("118.00", g.getResImporteBruto());
        assertEquals("118.00", g.getResTotal());
        // The total is fed back as valtotal because the split into value and tax reads valtotal,
        // not quantity and price.
        g.setValtotal(Double.parseDouble(g.getResTotal()));
        // 118 / 1.18 = 100, so the tax is 118 − 100 = 18.
        assertEquals("100.00", g.resSubTotal());
        assertEquals("18.00", g.resValIgv());
    }

    @Test
    void operacionExoneradaNoTieneIgv() {
        Gdinero g = new Gdinero();
        g.setPorcent_igv(0);
        g.setValtotal(50);
        assertEquals("50.00", g.resSubTotal());
        assertEquals("0.00", g.resValIgv());
    }

    @Test
    void descuentoPorcentualSeRestaDelBruto() {
        Gdinero g = new Gdinero();
        g.setPorcent_igv(18);
        g.setCantida(3);
        g.setPrecio(10.5);
        g.setPorcentdscto(10);
        assertEquals("31.50", g.getResImporteBruto());
        // 10% of 31.50 is 3.15, and 31.50 − 3.15 = 28.35.
        assertEquals("3.15", g.getDescuento());
        assertEquals("28.35", g.getResTotal());
        g.setValtotal(28.35);
        assertEquals("24.03", g.resSubTotal());   // 28.35 / 1.18 = 24.0254
        // 4.32 matches 28.35 − 24.03.
        assertEquals("4.32", g.resValIgv());
    }

    @Test
    void importeDeDescuentoDaElTotalNeto() {
        Gdinero g = new Gdinero();
        g.setPorcent_igv(18);
        g.setValtotal(236);
        g.setImp_dscto(36);
        assertEquals("200.00", g.TotalNeto());
        assertEquals("169.49", g.ImpValorVenta()); // 200 / 1.18 = 169.4915
        // 236 − 36 = 200, and 200 − 169.49 = 30.51.
        assertEquals("30.51", g.ImpValIgv());
    }

    @Test
    void percepcionSeCalculaAparteDelTotal() {
        Gdinero g = new Gdinero();
        g.setPorcent_igv(18);
        g.setPorcent_Percepcion(2);
        g.setCantida(4);
        g.setPrecio(25);
        assertEquals("100.00", g.getResTotal());
        g.setValtotal(100);
        // 2% of 100 is 2. The total stays 100.00 without it, and 100 / 4 gives the price 25.
        assertEquals("2.00", g.resValPercepcion());
        assertEquals("100.00", g.ResTotSinPercep());
        assertEquals("25.0000", g.PreSinPercep());
    }

    @Test
    void cantidadOPrecioDesdeElTotal() {
        Gdinero g = new Gdinero();
        g.setValtotal(100);
        g.setPrecio(3);
        g.setCantida(4);
        // 100 / 3 = 33.3333 to four places, and 100 / 4 = 25.
        assertEquals("33.3333", g.resValcantidad());
        assertEquals("25.0000", g.resValPrecio());
    }

    @Test
    void cambioDeMoneda() {
        Gdinero g = new Gdinero();
        g.setTipo_cambio(3.7);
        g.setValtotal(370);
        // 370 / 3.7 = 100 and 100 × 3.7 = 370, compared as exact doubles.
        assertEquals(100.00, g.getImpDolares());
        g.setValtotal(100);
        assertEquals(370.00, g.getImpSoles());
    }

    @Test
    void redondeaMitadHaciaArriba() {
        Gdinero g = new Gdinero();
        // As doubles, 2.675 and 1.005 sit just below their halves, yet the expected 2.68 and 1.01
        // show they are rounded as exact halves.
        assertEquals(2.68, g.redondear(2.675, 2));
        assertEquals(1.01, g.redondear(1.005, 2));
        assertEquals(12.3457, g.redondear(12.34567, 4));
        assertEquals(12.3, g.redondear(12.34, 1));
    }
}
