/*
 * Describes one prepaid payment: currency, serie, number, amount, date, document type, person
 * document and identity type, all held as Strings that start null. Because paidAmount is text,
 * totalling several entries means parsing each one. A value such as 1,200.00 makes new BigDecimal
 * throw NumberFormatException. Dates and codes are likewise stored unchecked.
 */
package config.api.rest.domain;

public class PrepaidPaymentType {

    private String currency;
    private String serie;
    private String number;
    /**
     * Kept as a String, so a value such as 150.00 keeps its trailing zeros exactly as set.
     */
    private String paidAmount;
    private String paidDate;
    private String documentType;
    private String documentPerson;
    private String identityType;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentPerson() {
        return documentPerson;
    }

    public void setDocumentPerson(String documentPerson) {
        this.documentPerson = documentPerson;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }
}
