package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.custom.PublicEstimationVH;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that turns an estimations XML answer into a list of PublicEstimation objects and
 * records whether the result element reported success. Each estimation element starts a new
 * estimation and a new list of PublicEstimationVH entries; the line, seconds and destino children
 * fill them in, and the estimation is added to the list when it closes. Text is gathered between
 * each start and end tag, so those children must appear inside an estimation.
 */
public class EstimationTimeXMLParser extends DefaultHandler {

    /**
     * This stays false unless a result element has a code equal to SUCCESS, ignoring case.
     */
    private boolean m_bResponseOK = false;

    private final String ESTIMATION_LABEL = "estimation";
    private final String LINE_LABEL = "line";
    private final String SECONDS_LABEL = "seconds";
    private static final String DESTINO_LABEL = "destino";

    private PublicEstimation m_alCurrentEstimation;
    private ArrayList<PublicEstimationVH> m_alEstimationsVH;
    private ArrayList<PublicEstimation> m_alEstimacionesLlegadas = new ArrayList<PublicEstimation>();

    private PublicEstimationVH m_pevh;

    private StringBuilder currentText;

    private String m_sErrorMessage;

    public boolean getWasResponseOk(){
        return m_bResponseOK;
    }

    public String getErrorMessage(){
        return m_sErrorMessage;
    }

    public ArrayList<PublicEstimation> getEstimacionesLlegadas(){
        return m_alEstimacionesLlegadas;
    }

    @Override
    public void startDocument() throws SAXException {
        // Each parse starts with an empty list, so a reused handler returns only the latest
        // document's estimations.
        m_alEstimacionesLlegadas = new ArrayList<PublicEstimation>();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals("result")) {
            String code = atts.getValue("code");
            if(code.equalsIgnoreCase("SUCCESS")){
                m_bResponseOK = true;
            }
            else if(code.equalsIgnoreCase("ERROR")){
                m_bResponseOK = false;
                m_sErrorMessage = atts.getValue("message");
            }
        }
        else if (localName.equals(ESTIMATION_LABEL)) {
            m_alCurrentEstimation = new PublicEstimation();
            m_alEstimationsVH = new ArrayList<PublicEstimationVH>();

        }else if (localName.equals(LINE_LABEL)){
        }else if(localName.equals(SECONDS_LABEL)){
            // An entry is created here but added to the list only if its element has text when it
            // closes.
            m_pevh = new PublicEstimationVH();
        }else if(localName.equals(DESTINO_LABEL)){
        }


        // Resetting on every start tag means that, when an estimation closes, the buffer holds
        // only the text after its last child.
        currentText = new StringBuilder();
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Trimming here handles text that characters delivered in several pieces, for example the
        // pieces " 12" and "0 " become "120".
        if (currentText != null) currentText = new StringBuilder(currentText.toString().trim());
        if (localName.equals(ESTIMATION_LABEL)) {

            // The entries gathered since this estimation opened are attached before it is added to
            // the result list.
            m_alCurrentEstimation.setEstimations(m_alEstimationsVH);
            m_alEstimacionesLlegadas.add(m_alCurrentEstimation);

        }else if (localName.equals(LINE_LABEL)){
            if (currentText != null && !StringUtils.isEmpty(currentText.toString()))
                m_alCurrentEstimation.setLine(String.valueOf(currentText.toString()));

        }else if(localName.equals(SECONDS_LABEL)){
            if (currentText != null && !StringUtils.isEmpty(currentText.toString())){
                // The text must be an integer; for "120", setSeconds gets 120, and a non-numeric
                // value makes Integer.valueOf throw NumberFormatException.
                m_pevh.setSeconds(Integer.valueOf(currentText.toString()));
                m_alEstimationsVH.add(m_pevh);
            }
        }else if(localName.equals(DESTINO_LABEL)){
            if (currentText != null && !StringUtils.isEmpty(currentText.toString())){
                m_alCurrentEstimation.setDestino(String.valueOf(currentText.toString()));

            }
        }

    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Chunks are appended as delivered; the whole text is trimmed when the element ends.
        String valueAux = new String(ac, i, j);
        // This relies on a start tag having created the buffer first.
        currentText.append(valueAux);

    }

}
