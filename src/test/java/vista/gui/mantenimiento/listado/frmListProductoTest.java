/*
 * Tests the product catalog window: filtering by text and by active or inactive status, opening
 * the product form for new and edit, input validation, the report viewer and the Excel export.
 * Each test logs in, opens a fresh catalog and waits for it to load. Rows are inserted with
 * per-instance codes and checked through v_product queries or the grid. Windows the tests open are
 * closed after each test.
 */
package vista.gui.mantenimiento.listado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.gui.mantenimiento.frmNewProducto;

class frmListProductoTest {

    /**
     * A "P" plus up to nine digits from nanoTime keeps codes from clashing between runs.
     */
    private final String codigo = "P" + System.nanoTime() % 1000000000;
    private frmListProducto lista;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> lista = new frmListProducto());
        // Waits for TblProd, then runs an empty task with invokeAndWait. That flushes event-thread
        // work queued while the window was built.
        Mensajes.esperar(() -> campo(lista, "TblProd", Object.class) != null);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterEach
    void cerrar() throws Exception {
        // Closes leftover viewers and product forms, so the next test's Pantalla.ventana lookup
        // finds only the windows that test opens.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperView || w instanceof frmNewProducto) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void listaYFiltraLosProductosActivosEInactivos() throws Exception {
        consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, id_estado) values (? || 'A', 'PRODUCTO EN VENTA', 'VENTA', '3', '1', 1, 1, 1),"
                + " (? || 'I', 'PRODUCTO DE BAJA', 'BAJA', '3', '1', 1, 1, 2) returning id_producto", codigo, codigo);
        JTable grilla = campo(lista, "tblGrid", JTable.class);
        SwingUtilities.invokeAndWait(() -> campo(lista, "txtFiltrar", JTextComponent.class).setText(codigo));
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && (codigo + "A").equals(grilla.getValueAt(0, 1)));
        SwingUtilities.invokeAndWait(() -> campo(lista, "rdbInactivos", AbstractButton.class).doClick());
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && (codigo + "I").equals(grilla.getValueAt(0, 1)));
        assertEquals("INACTIVO", grilla.getValueAt(0, 7));
        SwingUtilities.invokeAndWait(() -> campo(lista, "rdbTodos", AbstractButton.class).doClick());
        Mensajes.esperar(() -> grilla.getRowCount() == 2);
    }

    @Test
    void laListaQuedaConElFiltroMasNuevo() throws Exception {
        JTextComponent filtro = campo(lista, "txtFiltrar", JTextComponent.class);
        JTable grilla = campo(lista, "tblGrid", JTable.class);
        for (int vuelta = 0; vuelta < 10; vuelta++) {
            // Each round switches the filter ten times between empty, which lists everything, and
            // a text that matches nothing. The grid must end showing the last filter's empty
            // result.
            for (int i = 0; i < 10; i++) { // se borra el filtro (lista todo) y se reemplaza por uno sin productos
                SwingUtilities.invokeAndWait(() -> filtro.setText(""));
                SwingUtilities.invokeAndWait(() -> filtro.setText("ZZZ-NO-EXISTE"));
            }
            Mensajes.esperar(() -> grilla.getRowCount() == 0);
            // The pause lets slower results from earlier filters arrive. The empty invokeAndWait
            // then applies any grid updates they queued before the row count is asserted, ten
            // rounds in all.
            Thread.sleep(300); // llegan los resultados de los filtros anteriores
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(0, grilla.getRowCount(), "vuelta " + vuelta);
        }
    }

    @Test
    void nuevoYModificarAbrenElProductoYLoGraban() throws Exception {
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo1", AbstractButton.class).doClick());
        frmNewProducto nuevo = Pantalla.ventana(frmNewProducto.class);
        Mensajes.esperar(() -> campo(nuevo, "cmbUnidad", JComboBox.class).getItemCount() > 0);
        grabar(nuevo, new String[]{codigo, "GALLETA SODA " + codigo, "GALLETA", "1.50"});
        assertEquals("Registro Procesado", Mensajes.TEXTOS.get(0));
        // Column 10 of v_producto holds the first price.
        assertEquals("1.50", producto().getValueAt(0, 10).toString());
        SwingUtilities.invokeAndWait(nuevo::dispose);

        JTable grilla = campo(lista, "tblGrid", JTable.class);
        int[] fila = {-1};
        // Each poll rescans the grid and keeps the index of the last row whose column 1 equals the
        // code; -1 means it is not listed yet.
        Mensajes.esperar(() -> {
            for (int i = 0; i < grilla.getRowCount(); i++) {
                fila[0] = codigo.equals(grilla.getValueAt(i, 1)) ? i : fila[0];
            }
            return fila[0] >= 0;
        });
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(fila[0], fila[0]));
        SwingUtilities.invokeLater(() -> campo(lista, "btnEditar1", AbstractButton.class).doClick());
        frmNewProducto editar = Pantalla.ventana(frmNewProducto.class);
        JTextComponent precio = campo(editar, "txtPrecio1", JTextComponent.class);
        // Waits until the edit form has loaded the stored price before replacing it.
        Mensajes.esperar(() -> precio.getText().equals("1.50"));
        SwingUtilities.invokeAndWait(() -> {
            precio.setText("1.80");
            campo(editar, "btnGrabar", AbstractButton.class).doClick();
        });
        ListTableModel p = producto();
        // Still one row, with the name unchanged, so the edit updated the product instead of
        // inserting a new one.
        assertEquals(1, p.getRowCount());
        assertEquals("1.80", p.getValueAt(0, 10).toString());
        assertEquals("GALLETA SODA " + codigo, p.getValueAt(0, 1));
    }

    @Test
    void nuevoRechazaDatosFaltantesPreciosInvalidosYCodigoRepetido() throws Exception {
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo1", AbstractButton.class).doClick());
        frmNewProducto v = Pantalla.ventana(frmNewProducto.class);
        Mensajes.esperar(() -> campo(v, "cmbUnidad", JComboBox.class).getItemCount() > 0);
        // The first five attempts each break one rule: empty code, blank full name, empty short
        // name, non-numeric price, negative price. The sixth saves, and the seventh reuses the
        // code with other names. The stored name staying "AZUCAR RUBIA" shows the repeat overwrote
        // nothing.
        for (String[] datos : new String[][]{{"", "AZUCAR RUBIA", "AZUCAR", "1"}, {codigo, " ", "AZUCAR", "1"},
            {codigo, "AZUCAR RUBIA", "", "1"}, {codigo, "AZUCAR RUBIA", "AZUCAR", "uno"}, {codigo, "AZUCAR RUBIA", "AZUCAR", "-2"},
            {codigo, "AZUCAR RUBIA", "AZUCAR", "4.20"}, {codigo, "AZUCAR BLANCA", "AZUCAR B", "4.50"}}) {
            grabar(v, datos);
        }
        String precio = "Ingrese precios validos (numeros no negativos)";
        assertEquals(List.of("Ingrese el codigo del producto", "Ingrese el nombre completo", "Ingrese el nombre corto", precio,
                precio, "Registro Procesado", "Ya existe un producto con el codigo " + codigo), Mensajes.TEXTOS);
        assertEquals("AZUCAR RUBIA", producto().getValueAt(0, 1));
    }

    @Test
    void imprimeElListadoYLasEtiquetasEnElVisor() throws Exception {
        // Toolbar components 2 and 3 are each cast to a button and clicked. Each must open a
        // visible report viewer, and no message may be recorded.
        for (int boton : new int[]{2, 3}) {
            SwingUtilities.invokeLater(() -> ((AbstractButton) campo(lista, "jToolBar1", JToolBar.class).getComponent(boton)).doClick());
            JasperView visor = Pantalla.ventana(JasperView.class);
            assertTrue(visor.isShowing());
            SwingUtilities.invokeAndWait(visor::dispose);
        }
        assertEquals(0, Mensajes.TEXTOS.size(), "Mensajes: " + Mensajes.TEXTOS);
    }

    @Test
    void exportaLosProductosAExcel() throws Exception {
        consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, 'ACEITE VEGETAL 1L', 'ACEITE', '3', '2', 1, 1) returning id_producto", codigo);
        // The export writes to this fixed path. The directory is created and any old file deleted,
        // so only this run's workbook is read.
        Files.createDirectories(Path.of("c:/temp"));
        File excel = new File("c:/temp/producto.xls");
        Files.deleteIfExists(excel.toPath());
        SwingUtilities.invokeAndWait(() -> campo(lista, "jButton1", AbstractButton.class).doClick());
        // The workbook is read as soon as invokeAndWait returns, so the export has to finish
        // within the click handler.
        Sheet hoja = Workbook.getWorkbook(excel).getSheet(0);
        // jxl's getCell takes the column first, so this is column 3 of row 6. The product name is
        // read from that column in the row where the code was found.
        assertEquals("PRODUCTO", hoja.getCell(3, 6).getContents());
        assertTrue(hoja.findCell(codigo) != null);
        assertEquals("ACEITE VEGETAL 1L", hoja.getCell(3, hoja.findCell(codigo).getRow()).getContents());
    }

    private static void grabar(frmNewProducto v, String[] datos) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Field order matches the datos indexes: code, full name, short name, first price.
            String[] campos = {"txtCodigo", "txtNombreCompleto", "txtNombreCorto", "txtPrecio1"};
            for (int i = 0; i < campos.length; i++) {
                campo(v, campos[i], JTextComponent.class).setText(datos[i]);
            }
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
    }

    private ListTableModel producto() throws Exception {
        return consulta("select * from v_producto where codigo = ?", codigo);
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
