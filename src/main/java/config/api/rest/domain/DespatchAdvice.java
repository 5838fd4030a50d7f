/*
 * Assembles one despatch advice from several parts. These are its lines, its own DocumentType id
 * and an optional referenced DocumentType, and three parties modelled as Company objects. They
 * also include transfer dates, vehicle and licence text, package count and gross weight, and
 * departure and arrival addresses. Arrays and objects are kept by reference, so the getters return
 * the same instances a caller set, and later changes through them show up here. Nothing links or
 * checks the fields against one another.
 */
package config.api.rest.domain;

import java.math.BigDecimal;

public class DespatchAdvice {

    /**
     * Stored by reference: editing the returned array edits this advice. A null array differs from
     * an empty one, so code looping over the lines needs a null check first.
     */
    private DespatchAdviceLine[] despatchAdviceLines;
    private DocumentType documentoId;
    private String fechaEmision;
    private Company adquiriente;
    private String prefix;
    /**
     * conductor, adquiriente and transportista all reuse Company, so each carries the full set of
     * name, identity document, email and nested Address fields, whichever of them a caller fills.
     */
    private Company conductor;
    private String descripcionMotivoTraslado;
    private String motivoTraslado;
    private Company transportista;
    /**
     * fechaInicioTraslado, like fechaEmision, is an unparsed String; nothing here checks its
     * format or its order relative to the other date.
     */
    private String fechaInicioTraslado;
    private String placaVehiculo;
    private String licenciaConducir;
    /**
     * nroBultos, codigoAeropuerto and nroContenedor are primitive ints, so each reads 0 when never
     * set. Leading zeros cannot survive: a value parsed from the text 007 is stored as 7.
     */
    private int nroBultos;
    /**
     * The weight and its unit are separate fields. The BigDecimal keeps the scale it was given, so
     * 12.5 and 12.50 stay distinct (equals treats them as unequal), and nothing requires a unit to
     * accompany a weight.
     */
    private BigDecimal totalPesoBruto;
    private String unidadPesoBruto;
    /**
     * A primitive boolean, so an unset value reads false. The getter uses the is prefix, which
     * JavaBean introspection maps to the property name transbordoProgramado.
     */
    private boolean transbordoProgramado;
    private String modalidadTraslado;
    private int codigoAeropuerto;
    private int nroContenedor;
    private String direccionPartida;
    private String direccionLlegada;
    /**
     * These ubigeo values are Strings, while Address holds a Ubigeo object, so moving data between
     * the two shapes needs a conversion by the caller.
     */
    private String ubigeoPartida;
    private String ubigeoLlegada;
    private String observaciones;
    private String nroResolucion;
    /**
     * Uses the same DocumentType shape as documentoId. Both are independent references, so putting
     * one instance into both fields makes later edits to it show in both.
     */
    private DocumentType documentoRefId;

    public DespatchAdviceLine[] getDespatchAdviceLines() {
        return despatchAdviceLines;
    }

    public void setDespatchAdviceLines(DespatchAdviceLine[] despatchAdviceLines) {
        this.despatchAdviceLines = despatchAdviceLines;
    }

    public DocumentType getDocumentoId() {
        return documentoId;
    }

    public void setDocumentoId(DocumentType documentoId) {
        this.documentoId = documentoId;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Company getAdquiriente() {
        return adquiriente;
    }

    public void setAdquiriente(Company adquiriente) {
        this.adquiriente = adquiriente;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Company getConductor() {
        return conductor;
    }

    public void setConductor(Company conductor) {
        this.conductor = conductor;
    }

    public String getDescripcionMotivoTraslado() {
        return descripcionMotivoTraslado;
    }

    public void setDescripcionMotivoTraslado(String descripcionMotivoTraslado) {
        this.descripcionMotivoTraslado = descripcionMotivoTraslado;
    }

    public String getMotivoTraslado() {
        return motivoTraslado;
    }

    public void setMotivoTraslado(String motivoTraslado) {
        this.motivoTraslado = motivoTraslado;
    }

    public Company getTransportista() {
        return transportista;
    }

    public void setTransportista(Company transportista) {
        this.transportista = transportista;
    }

    public String getFechaInicioTraslado() {
        return fechaInicioTraslado;
    }

    public void setFechaInicioTraslado(String fechaInicioTraslado) {
        this.fechaInicioTraslado = fechaInicioTraslado;
    }

    public String getPlacaVehiculo() {
        return placaVehiculo;
    }

    public void setPlacaVehiculo(String placaVehiculo) {
        this.placaVehiculo = placaVehiculo;
    }

    public String getLicenciaConducir() {
        return licenciaConducir;
    }

    public void setLicenciaConducir(String licenciaConducir) {
        this.licenciaConducir = licenciaConducir;
    }

    public int getNroBultos() {
        return nroBultos;
    }

    public void setNroBultos(int nroBultos) {
        this.nroBultos = nroBultos;
    }

    public BigDecimal getTotalPesoBruto() {
        return totalPesoBruto;
    }

    public void setTotalPesoBruto(BigDecimal totalPesoBruto) {
        this.totalPesoBruto = totalPesoBruto;
    }

    public String getUnidadPesoBruto() {
        return unidadPesoBruto;
    }

    public void setUnidadPesoBruto(String unidadPesoBruto) {
        this.unidadPesoBruto = unidadPesoBruto;
    }

    public boolean isTransbordoProgramado() {
        return transbordoProgramado;
    }

    public void setTransbordoProgramado(boolean transbordoProgramado) {
        this.transbordoProgramado = transbordoProgramado;
    }

    public String getModalidadTraslado() {
        return modalidadTraslado;
    }

    public void setModalidadTraslado(String modalidadTraslado) {
        this.modalidadTraslado = modalidadTraslado;
    }

    public int getCodigoAeropuerto() {
        return codigoAeropuerto;
    }

    public void setCodigoAeropuerto(int codigoAeropuerto) {
        this.codigoAeropuerto = codigoAeropuerto;
    }

    public int getNroContenedor() {
        return nroContenedor;
    }

    public void setNroContenedor(int nroContenedor) {
        this.nroContenedor = nroContenedor;
    }

    public String getDireccionPartida() {
        return direccionPartida;
    }

    public void setDireccionPartida(String direccionPartida) {
        this.direccionPartida = direccionPartida;
    }

    public String getDireccionLlegada() {
        return direccionLlegada;
    }

    public void setDireccionLlegada(String direccionLlegada) {
        this.direccionLlegada = direccionLlegada;
    }

    public String getUbigeoPartida() {
        return ubigeoPartida;
    }

    public void setUbigeoPartida(String ubigeoPartida) {
        this.ubigeoPartida = ubigeoPartida;
    }

    public String getUbigeoLlegada() {
        return ubigeoLlegada;
    }

    public void setUbigeoLlegada(String ubigeoLlegada) {
        this.ubigeoLlegada = ubigeoLlegada;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getNroResolucion() {
        return nroResolucion;
    }

    public void setNroResolucion(String nroResolucion) {
        this.nroResolucion = nroResolucion;
    }

    public DocumentType getDocumentoRefId() {
        return documentoRefId;
    }

    public void setDocumentoRefId(DocumentType documentoRefId) {
        this.documentoRefId = documentoRefId;
    }
}
