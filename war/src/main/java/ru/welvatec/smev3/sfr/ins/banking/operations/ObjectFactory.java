package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the ru.welvatec.smev3.sfr.ins.banking.operations package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ru.welvatec.smev3.sfr.ins.banking.operations
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ResponseBank }
     */
    public ResponseBank createResponseBank() {
        // The handler passes this factory to the JAXB context. That makes every class with a
        // create method here known to the context, even if RequestBank and ResponseBank never
        // reach it.
        return new ResponseBank();
    }

    /**
     * Create an instance of {@link RequestBank }
     */
    public RequestBank createRequestBank() {
        return new RequestBank();
    }

    /**
     * Create an instance of {@link VYPBNOSNOTip }
     */
    public VYPBNOSNOTip createVYPBNOSNOTip() {
        return new VYPBNOSNOTip();
    }

    /**
     * Create an instance of {@link SPROBOSTATTip }
     */
    public SPROBOSTATTip createSPROBOSTATTip() {
        return new SPROBOSTATTip();
    }

    /**
     * Create an instance of {@link SPRBNNALICHTip }
     */
    public SPRBNNALICHTip createSPRBNNALICHTip() {
        return new SPRBNNALICHTip();
    }

    /**
     * Create an instance of {@link SvedBankTip }
     */
    public SvedBankTip createSvedBankTip() {
        return new SvedBankTip();
    }

    /**
     * Create an instance of {@link RekvStrakhovateliaTip }
     */
    public RekvStrakhovateliaTip createRekvStrakhovateliaTip() {
        return new RekvStrakhovateliaTip();
    }

    /**
     * Create an instance of {@link RekvOSFRTip }
     */
    public RekvOSFRTip createRekvOSFRTip() {
        return new RekvOSFRTip();
    }

    /**
     * Create an instance of {@link ResponseBank.UpolnomochennoeLitso }
     */
    public ResponseBank.UpolnomochennoeLitso createResponseBankUpolnomochennoeLitso() {
        // Nested classes are created under their outer class, and the method name joins the outer
        // and inner names.
        return new ResponseBank.UpolnomochennoeLitso();
    }

    /**
     * Create an instance of {@link OtvetTip }
     */
    public OtvetTip createOtvetTip() {
        return new OtvetTip();
    }

    /**
     * Create an instance of {@link RequestBank.DolzhnostnoeLitso }
     */
    public RequestBank.DolzhnostnoeLitso createRequestBankDolzhnostnoeLitso() {
        return new RequestBank.DolzhnostnoeLitso();
    }

    /**
     * Create an instance of {@link ZaprosTip }
     */
    public ZaprosTip createZaprosTip() {
        return new ZaprosTip();
    }

    /**
     * Create an instance of {@link SvedZaprType }
     */
    public SvedZaprType createSvedZaprType() {
        // This class ends in Type rather than Tip. Method names follow the class names as they
        // stand.
        return new SvedZaprType();
    }

    /**
     * Create an instance of {@link SvedSchetTip }
     */
    public SvedSchetTip createSvedSchetTip() {
        return new SvedSchetTip();
    }

    /**
     * Create an instance of {@link SvedDopFailTip }
     */
    public SvedDopFailTip createSvedDopFailTip() {
        return new SvedDopFailTip();
    }

    /**
     * Create an instance of {@link SVSPRBNNALICHTip }
     */
    public SVSPRBNNALICHTip createSVSPRBNNALICHTip() {
        return new SVSPRBNNALICHTip();
    }

    /**
     * Create an instance of {@link SVSPROBOSTATTip }
     */
    public SVSPROBOSTATTip createSVSPROBOSTATTip() {
        return new SVSPROBOSTATTip();
    }

    /**
     * Create an instance of {@link SVVYPBNOSNOTip }
     */
    public SVVYPBNOSNOTip createSVVYPBNOSNOTip() {
        return new SVVYPBNOSNOTip();
    }

    /**
     * Create an instance of {@link SvedFLTip }
     */
    public SvedFLTip createSvedFLTip() {
        // Each create method returns a new empty instance. Object fields start null, and int
        // fields start at 0.
        return new SvedFLTip();
    }

    /**
     * Create an instance of {@link SvedIULTip }
     */
    public SvedIULTip createSvedIULTip() {
        return new SvedIULTip();
    }

    /**
     * Create an instance of {@link FIO }
     */
    public FIO createFIO() {
        return new FIO();
    }

    /**
     * Create an instance of {@link VYPBNOSNOTip.SvedSchet }
     */
    public VYPBNOSNOTip.SvedSchet createVYPBNOSNOTipSvedSchet() {
        // VYPBNOSNOTip, SPROBOSTATTip and SPRBNNALICHTip each have their own nested SvedSchet
        // class, and the three are not interchangeable.
        return new VYPBNOSNOTip.SvedSchet();
    }

    /**
     * Create an instance of {@link SPROBOSTATTip.SvedSchet }
     */
    public SPROBOSTATTip.SvedSchet createSPROBOSTATTipSvedSchet() {
        return new SPROBOSTATTip.SvedSchet();
    }

    /**
     * Create an instance of {@link SPRBNNALICHTip.SvedSchet }
     */
    public SPRBNNALICHTip.SvedSchet createSPRBNNALICHTipSvedSchet() {
        return new SPRBNNALICHTip.SvedSchet();
    }

}
