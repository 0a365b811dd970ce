/*
 * SAX handler that builds a GuidedRoute from XML. A guidedRoute element creates the route, and
 * each step element creates a GuidedRouteStep filled from its attributes. Title and description
 * text is stored on the current step. Steps are numbered in document order and appended to the
 * route when their end tag arrives. Element text is collected in a buffer that every start tag
 * resets, so it holds only the text seen since the latest start tag. A bad attribute value aborts
 * the parse with a SAXException.
 */
package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.apptransporteurbano.custom.GuidedRoute;
import com.zenmeren.apptransporteurbano.custom.GuidedRouteStep;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GuidedRouteXMLParser extends DefaultHandler{
	
	private boolean m_bResponseOK = false;
	private String m_sErrorMessage;
	
	public boolean getWasResponseOk(){
		return m_bResponseOK;
	}
	
	public String getErrorMessage(){
		return m_sErrorMessage;
	}
	
	/**
	 * The step being filled; title and description text goes to it until the next step start tag
	 * replaces it.
	 */
	private GuidedRouteStep mCurrentStep;
	private GuidedRoute mGuidedRoute;
	private StringBuilder currentText;
	// Contador de pasos para asignar el orden de cada uno
	private int mCurrentStepOrder;
	
	public GuidedRoute getGuidedRoute(){
		return mGuidedRoute;
	}

	private final String	LABEL_GUIDED_ROUTE	 								= "guidedRoute";
	private final String	LABEL_STEP	 								= "step";
	private final String	LABEL_TITLE	 								= "title";
	private final String	LABEL_DESCRIPTION	 								= "description";
	private final String	LABEL_RADIUS	 								= "radius";
	private final String	LABEL_LATITUDE	 								= "latitude";
	private final String	LABEL_LONGITUDE	 								= "longitude";
	private final String	LABEL_VOICE_MESSAGE	 								= "voiceMessage";
	private final String	LABEL_STEP_IMAGE		 							= "stepImageUrl";

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try{
			if (localName.equals(LABEL_GUIDED_ROUTE)){
				mGuidedRoute = new GuidedRoute();
				// Numbering restarts at 1 for each guidedRoute element, so three steps get orders
				// 1, 2 and 3.
				mCurrentStepOrder = 1;
			}
			// Comienzo de Step
			else if (localName.equals(LABEL_STEP)) {
				mCurrentStep = new GuidedRouteStep();
				mCurrentStep.setOrder(mCurrentStepOrder);
				// Recorremos todos los atributos del Step
				for(int index=0;index<attributes.getLength();index++){
					
					// Each attribute is matched by qualified or local name, so it works whether or
					// not the parser reports namespaces.
					if (LABEL_RADIUS.equals(attributes.getQName(index)) || LABEL_RADIUS.equals(attributes.getLocalName(index))){
						// A non-numeric radius or coordinate throws here, and the catch below
						// turns that into a SAXException.
						mCurrentStep.setRadius(Integer.valueOf(attributes.getValue(index)));
					}
					else if (LABEL_LATITUDE.equals(attributes.getQName(index)) 
							|| LABEL_LATITUDE.equals(attributes.getLocalName(index))){
						mCurrentStep.setLatitude(Double.valueOf(attributes.getValue(index)));
					}
					else if (LABEL_LONGITUDE.equals(attributes.getQName(index)) 
							|| LABEL_LONGITUDE.equals(attributes.getLocalName(index))){
						mCurrentStep.setLongitude(Double.valueOf(attributes.getValue(index)));
					}
					else if (LABEL_VOICE_MESSAGE.equals(attributes.getQName(index)) 
							|| LABEL_VOICE_MESSAGE.equals(attributes.getLocalName(index))){
						String s = attributes.getValue(index);
						// An empty voice message leaves the path unset rather than storing an
						// empty string.
						if (!StringUtils.isEmpty(s))
							mCurrentStep.setVoiceMessagePath(s);
					}
					else if (LABEL_STEP_IMAGE.equals(attributes.getQName(index)) 
							|| LABEL_STEP_IMAGE.equals(attributes.getLocalName(index))){
						mCurrentStep.setStepImagePath(attributes.getValue(index));
					}
				}
				
				//Incrementamos contador de paso
				mCurrentStepOrder++;
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("Error parseando ruta guiada");	
			// Rethrowing stops the SAX parse, so the route built so far is not completed.
			throw new SAXException();
		}
		currentText = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(LABEL_TITLE)){
			if (mCurrentStep != null)
				mCurrentStep.setTitle(currentText.toString().trim());
		}
		else if (localName.equals(LABEL_DESCRIPTION)){
			if (mCurrentStep != null)
				mCurrentStep.setDescription(currentText.toString().trim());
		}
		else if (localName.equals(LABEL_STEP)){
			// Needs a preceding guidedRoute start tag, because mGuidedRoute is only created there.
			mGuidedRoute.getSteps().add(mCurrentStep);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks are appended as they arrive; the whole text is trimmed when the element ends.
		String text = new String(ch,start,length);
		currentText.append(text);
	}

}
