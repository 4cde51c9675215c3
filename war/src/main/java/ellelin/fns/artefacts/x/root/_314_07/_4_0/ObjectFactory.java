package ellelin.fns.artefacts.x.root._314_07._4_0;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * Registry JAXB uses to create ELLELINRequest, ELLELINResponse and their nested classes. Each
 * method name ends in the element name its class is bound to.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public ELLELINRequest createELLELINRequest() {
        return new ELLELINRequest();
    }

    public ELLELINResponse createELLELINResponse() {
        return new ELLELINResponse();
    }

    /**
     * Returns the class of ELLELINRequest's СвФЛ field. The next four methods do the same for
     * СвЮЛ, СвИП, СвБанкИно and СвСчетИно.
     */
    public ELLELINRequest.u421u432u424u41b createELLELINRequestСвФЛ() {
        return new ELLELINRequest.u421u432u424u41b();
    }

    public ELLELINRequest.u421u432u42eu41b createELLELINRequestСвЮЛ() {
        return new ELLELINRequest.u421u432u42eu41b();
    }

    public ELLELINRequest.u421u432u418u41f createELLELINRequestСвИП() {
        return new ELLELINRequest.u421u432u418u41f();
    }

    public ELLELINRequest.u421u432u411u430u43du43au418u43du43e createELLELINRequestСвБанкИно() {
        return new ELLELINRequest.u421u432u411u430u43du43au418u43du43e();
    }

    public ELLELINRequest.u421u432u421u447u435u442u418u43du43e createELLELINRequestСвСчетИно() {
        return new ELLELINRequest.u421u432u421u447u435u442u418u43du43e();
    }

    public ELLELINResponse.Справка createELLELINResponseСправка() {
        return new ELLELINResponse.Справка();
    }

    /**
     * This class is nested one level deeper, inside the СвФЛ class.
     */
    public ELLELINRequest.u421u432u424u41b.u423u434u41bu438u447u43du424u41b createELLELINRequestСвФЛУдЛичнФЛ() {
        return new ELLELINRequest.u421u432u424u41b.u423u434u41bu438u447u43du424u41b();
    }
}
