/*
 * Maps the PbInsBankingOperationsResponse XML root. It holds a required ResponseBank element from
 * a separate namespace, then zero or more Data file entries, with MessageID as an attribute. On
 * output the elements follow propOrder, ResponseBank first and then every Data entry. JAXB binds
 * the fields directly, and getData builds its list lazily so callers fill it in place.
 */
package ru.welvatec.smev3.sfr.ins.banking.operations.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.welvatec.smev3.sfr.ins.banking.operations.ResponseBank;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "responseBank",
        "data"
})
@XmlRootElement(name = "PbInsBankingOperationsResponse")
public class PbInsBankingOperationsResponse implements Serializable {

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "ResponseBank", namespace = "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6", required = true)
    protected ru.welvatec.smev3.sfr.ins.banking.operations.ResponseBank responseBank;
    @XmlElement(name = "Data")
    protected List<Data> data;
    @XmlAttribute(name = "MessageID")
    protected String messageID;

    public ru.welvatec.smev3.sfr.ins.banking.operations.ResponseBank getResponseBank() {
        return responseBank;
    }

    public void setResponseBank(ru.welvatec.smev3.sfr.ins.banking.operations.ResponseBank value) {
        this.responseBank = value;
    }

    // Never returns null: an empty ArrayList is created and stored on the first call, and later
    // calls return that same mutable list.
    public List<Data> getData() {
        if (data == null) {
            data = new ArrayList<Data>();
        }
        return this.data;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String value) {
        this.messageID = value;
    }

    // One attached file, pairing its name with its raw content; both elements are marked required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "fileName",
            "fileData"
    })
    public static class Data implements Serializable {

        private final static long serialVersionUID = 1L;
        @XmlElement(name = "FileName", required = true)
        protected String fileName;
        // JAXB's default mapping writes byte[] as base64 text and decodes it when reading, so this
        // field holds raw bytes. The array is stored and returned as is, not copied.
        @XmlElement(name = "FileData", required = true)
        protected byte[] fileData;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String value) {
            this.fileName = value;
        }

        public byte[] getFileData() {
            return fileData;
        }

        public void setFileData(byte[] value) {
            this.fileData = value;
        }

    }
}
