/*
 * Exposes two XML REST endpoints under /notary: one lets an abonent fetch incoming requests to
 * confirm a cash issuance, the other posts the abonent's answer to one of them. Both methods pass
 * their input straight to the injected NotaryIssuanceConfirmationService and log the request and
 * the result at FINE. The POST method turns any exception from the service into an XML error body
 * with INTERNAL_ERROR, while the GET method returns whatever the service gives. Besides the
 * injected service, no state is kept between calls.
 */
package ru.welvatec.smev.web;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.ExampleObject;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.log.XmlMessage;
import ru.welvatec.smev3.CommonHandler;
import ru.welvatec.smev3.notary.NotaryIssuanceConfirmationService;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationRequests;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationResponse;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationResponseResponse;

/**
 * As a stateless bean, the container may serve each call from any pooled instance, so nothing
 * per-call may be stored in fields here.
 */
@Stateless
@Path("/notary")
@Tag(name = "/notary - Запросы ФНП в кредитную организацию о подтверждении выдачи денежных средств",
description = "Имя логера для `logging.properties`:  \n        ```\n        ru.welvatec.smev.web.NotaryIssuanceConfirmationRest.level = FINE\n        ```"
)
public class NotaryIssuanceConfirmationRest extends BasePingResource {

	/**
	 * Named after the class, so the level line quoted in the tag description
	 * (…NotaryIssuanceConfirmationRest.level = FINE) turns on every log call in this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(NotaryIssuanceConfirmationRest.class.getName());
	/**
	 * Used both as the relative method path and in log text, so the URL is
	 * /notary/getNotaryIssuanceConfirmationRequests, and renaming the constant changes the public
	 * endpoint.
	 */
	private static final String REQ_GET_NOTARY_ISSUANCE_CONFIRMATION_REQUESTS = "getNotaryIssuanceConfirmationRequests";
	private static final String REQ_SEND_NOTARY_ISSUANCE_CONFIRMATION_RESPONSE = "sendNotaryIssuanceConfirmationResponse";

	/**
	 * Injected by the EJB container, so the field is set before any request method runs and is
	 * never assigned here.
	 */
	@EJB
	private NotaryIssuanceConfirmationService notaryService;

	/**
	 * The Swagger annotations below only document the endpoint; the examples show a success list
	 * carrying the request MessageID and an error body with ErrorCode and Description.
	 */
	@GET
	@Path(REQ_GET_NOTARY_ISSUANCE_CONFIRMATION_REQUESTS)
	@Produces(MediaType.APPLICATION_XML)
	@Operation(summary = "Получить Запросы от ФНП на подтверждение выдачи денежных средств")
	@ApiResponse(
			responseCode = "200",
			description = "Результат запроса",
			content = @Content(
				mediaType = MediaType.APPLICATION_XML,
				schema = @Schema(implementation = PbNotaryIssuanceConfirmationRequests.class),
				examples = {
				@ExampleObject(
						name = "Успех",
						value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
								+ "  <PbNotaryIssuanceConfirmationRequests xmlns:ns2=\"urn:welvatec-ru:abonent:error.v1.0\" xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\">\n"
								+ "     <PbNotaryIssuanceConfirmationRequest MessageID=\"GUID_запроса\">\n"
								+ "       <ns1:request xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ns1=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0\" xsi:schemaLocation=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0 credit-org-request-envelop.xsd\">\n"
								+ "           <ns1:recipient>organization_1</ns1:recipient>\n"
								+ "           <ns1:data>\n"
								+ "               <ns1:request-xml>request.xml</ns1:request-xml>\n"
								+ "               <ns1:request-xml-signature>request.xml.sig</ns1:request-xml-signature>\n"
								+ "               <ns1:attachment>scan.pdf</ns1:attachment>\n"
								+ "           </ns1:data>\n"
								+ "       </ns1:request>\n"
								+ "       <OriginalFileName>dkjfkdfj-gdjkgjfk-gfkjgkfjg.zip</OriginalFileName>\n"
								+ "     </PbNotaryIssuanceConfirmationRequest>\n"
								+ "  </PbNotaryIssuanceConfirmationRequests>"
				),
				@ExampleObject(
						name = "Ошибка",
						value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
								+ "<ns2:PbNotaryIssuanceConfirmationRequests xmlns=\"urn:welvatec-ru:abonent:error.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:sfr.v1.0\" xmlns:ns3=\"urn://iis.ecp.ru/judicial_restriction_info/1.0.2\">\n"
								+ "  <Error>\n"
								+ "    <ErrorCode>BAD_REQUEST</ErrorCode>\n"
								+ "    <Description>Текст ошибки</Description>\n"
								+ "  </Error>\n"
								+ "</ns2:PbNotaryIssuanceConfirmationRequests>"
				)
			})
	)
	public PbNotaryIssuanceConfirmationRequests getNotaryIssuanceConfirmationRequests(
		@Parameter(name = "abonent", description = "Идентификатор абонента", required = true) @QueryParam("abonent") String abonent
	) {
		// If the abonent query parameter is missing, JAX-RS supplies null, which is logged as
		// 'null' and still passed on to the service.
		LOGGER.fine("REST " + REQ_GET_NOTARY_ISSUANCE_CONFIRMATION_REQUESTS + " abonent = '" + abonent + "'");
		// Unlike the POST method, this call has no catch here, so an exception from the service
		// leaves the method and is handled by the JAX-RS runtime rather than turned into an XML
		// error.
		PbNotaryIssuanceConfirmationRequests response = notaryService.getNotaryIssuanceConfirmationRequests(abonent);
		// The XmlMessage and its formatted text are built before LOGGER.fine checks the level, so
		// the marshalling cost is paid even when FINE logging is off.
		LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_GET_NOTARY_ISSUANCE_CONFIRMATION_REQUESTS, response).getFormattedMessage());
		return response;
	}

	/**
	 * The body is unmarshalled from XML into PbNotaryIssuanceConfirmationResponse; per the
	 * example, MessageID must carry the GUID received in the incoming request so the answer can be
	 * matched to it.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	@Path(REQ_SEND_NOTARY_ISSUANCE_CONFIRMATION_RESPONSE)
	@Operation(summary = "Запрос для отправки ответа на Запрос от ФНП на подтверждение выдачи денежных средств")
	@RequestBody(
			description = "Запрос",
			required = true,
			content = @Content(mediaType = MediaType.APPLICATION_XML,
					schema = @Schema(implementation = PbNotaryIssuanceConfirmationResponse.class),
					examples = @ExampleObject("<PbNotaryIssuanceConfirmationResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\" MessageID=\"GUID который пришел во входящем запросе\">\n"
							+ "   <ns1:response xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ns1=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0\" xsi:schemaLocation=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0 credit-org-request-envelop.xsd\">\n"
							+ "       <ns1:respondent>organization_1</ns1:respondent>\n"
							+ "       <ns1:data>\n"
							+ "           <ns1:response-xml>response.xml</ns1:response-xml>\n"
							+ "           <ns1:response-xml-signature> response.xml.sig</ns1:response-xml-signature>\n"
							+ "       </ns1:data>\n"
							+ "   </ns1:response>\n"
							+ "   <DataFile>55656fdfsfsdd</DataFile>\n"
							+ "</PbNotaryIssuanceConfirmationResponse>")
			)
	)
	@ApiResponse(
			responseCode = "200",
			description = "Результат запроса",
			content = @Content(
				mediaType = MediaType.APPLICATION_XML,
				schema = @Schema(implementation = PbNotaryIssuanceConfirmationResponseResponse.class),
				examples = {
				@ExampleObject(
						name = "Успех",
						value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
								+ "  <PbNotaryIssuanceConfirmationResponseResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\"/>"
				),
				@ExampleObject(
						name = "Ошибка",
						value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
								+ "<PbNotaryIssuanceConfirmationResponseResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:error.v1.0\">\n"
								+ "  <ns2:Error>\n"
								+ "    <ns2:ErrorCode>BAD_REQUEST</ns2:ErrorCode>\n"
								+ "    <ns2:Description>Текст ошибки</ns2:Description>\n"
								+ "  </ns2:Error>\n"
								+ "</PbNotaryIssuanceConfirmationResponseResponse>"
				)
			})
	)
	public PbNotaryIssuanceConfirmationResponseResponse sendNotaryIssuanceConfirmationResponse(
		@Parameter(name = "response", required = true) PbNotaryIssuanceConfirmationResponse response
	) {
		// The incoming body is logged before the service call, so it stays in the log even if
		// processing then fails.
		LOGGER.fine(new XmlMessage("REST " + REQ_SEND_NOTARY_ISSUANCE_CONFIRMATION_RESPONSE, response).getFormattedMessage());
		PbNotaryIssuanceConfirmationResponseResponse responseResponse;
		// Catching Exception here means any failure from the service, checked or not, becomes a
		// normal 200 reply with an error element rather than an exception reaching the client.
		try {
			responseResponse = notaryService.sendNotaryIssuanceConfirmationResponse(response);
		} catch (Exception ex) {
			// The same text goes to the SEVERE log with the stack trace and, with the exception
			// message appended, into the reply's Description.
			String errorText = "Ошибка при обработке запроса " + REQ_SEND_NOTARY_ISSUANCE_CONFIRMATION_RESPONSE;
			LOGGER.log(Level.SEVERE, errorText, ex);
			// A fresh reply is built from the type's constructor and error setter; if
			// ex.getMessage() is null, the description ends in ": null".
			responseResponse = CommonHandler.createErrorResponse(PbNotaryIssuanceConfirmationResponseResponse::new, PbNotaryIssuanceConfirmationResponseResponse::setError,
					ErrorCodeEnum.INTERNAL_ERROR, errorText + ": " + ex.getMessage());
		}
		// Logged in both the success and the error case, so every reply sent can be found in the
		// log under the REST RESPONSE prefix.
		LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_SEND_NOTARY_ISSUANCE_CONFIRMATION_RESPONSE, responseResponse).getFormattedMessage());
		return responseResponse;
	}
}
