/*
 * Supplies the class lists used to build JAXB contexts for the notary envelope. Both lists share
 * the imported ObjectFactory and the format package's ObjectFactory, and they differ only in the
 * root class, Request or Response.
 */
package ru.welvatec.smev3.notary;

import ru.gosuslugi.smev3.ver_1_1.ObjectFactory;
import ru.welvatec.smev3.CommonHandler;
import ru.welvatec.smev3.notary.format.Request;
import ru.welvatec.smev3.notary.format.Response;

public class NotaryIssuanceConfirmationHandler extends CommonHandler
{

  public static Class[] getJAXBContextRequest()
  {
    return new Class[]{ObjectFactory.class,  // gosuslugins_v_1_1_format
            ru.welvatec.smev3.notary.format.ObjectFactory.class,
            Request.class};
  }

  public static Class[] getJAXBContextResponse()
  {
    return new Class[]{ObjectFactory.class, // gosuslugins_v_1_1_format
           ru.welvatec.smev3.notary.format.ObjectFactory.class,
            Response.class};
  }
}
