package app.camera;

import android.content.Context;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.r0_2;
import java.lang.ref.Reference;
import util.ActivityUtils;

/**
 * Declared abstract and holding only static members, so it is used through its static methods and
 * not meant to be created directly.
 */
public abstract class DocumentUtils {
    // Returns the localized label of a field type, or the number itself when it is unknown.
    public static String getFieldLabel(Context context, int element) {
        // A null context returns an empty string, not the number, and the preparation step below
        // is skipped. Callers cannot tell this result apart from a label that is itself empty.
        if (context == null)
            return "";

        // This runs before the switch, so every branch, including the default that looks nothing
        // up, triggers the preparation first. The reference may be null, and get() on a cleared
        // java.lang.ref.Reference also returns null, so prepareActivity can receive null.
        Reference ref = r0_2.F().g();
        if (ref != null) ActivityUtils.prepareActivity(ref.get());

        // Every case returns directly, so there is no fall-through, and the textual order of the
        // cases has no effect on which label is chosen. Java rejects a duplicate case value at
        // compile time, so adding a number already present here will not build. Values with no
        // case here, including negatives and the gaps 201-219 and 222-250, reach the default.
        switch (element) {
            case 0:
                return ActivityUtils.getString(context, R.string.strDocumentClassCode);
            case 1:
                return ActivityUtils.getString(context, R.string.strIssuingStateCode);
            case 2:
                return ActivityUtils.getString(context, R.string.strDocumentNumber);
            case 3:
                return ActivityUtils.getString(context, R.string.strDateofExpiry);
            case 4:
                return ActivityUtils.getString(context, R.string.strDateofIssue);
            case 5:
                return ActivityUtils.getString(context, R.string.strDateofBirth);
            case 6:
                return ActivityUtils.getString(context, R.string.strPlaceofBirth);
            case 7:
                return ActivityUtils.getString(context, R.string.strPersonalNumber);
            case 8:
                return ActivityUtils.getString(context, R.string.strSurname);
            case 9:
                return ActivityUtils.getString(context, R.string.strGivenNames);
            case 10:
                return ActivityUtils.getString(context, R.string.strMothersName);
            case 11:
                return ActivityUtils.getString(context, R.string.strNationality);
            case 12:
                return ActivityUtils.getString(context, R.string.strSex);
            case 13:
                return ActivityUtils.getString(context, R.string.strHeight);
            case 14:
                return ActivityUtils.getString(context, R.string.strWeight);
            case 15:
                return ActivityUtils.getString(context, R.string.strEyesColor);
            case 16:
                return ActivityUtils.getString(context, R.string.strHairColor);
            case 17:
                return ActivityUtils.getString(context, R.string.strAddress);
            case 18:
                return ActivityUtils.getString(context, R.string.strDonor);
            case 19:
                return ActivityUtils.getString(context, R.string.strSocialSecurityNumber);
            case 20:
                return ActivityUtils.getString(context, R.string.strDLClass);
            case 21:
                return ActivityUtils.getString(context, R.string.strDLEndorsed);
            case 22:
                return ActivityUtils.getString(context, R.string.strDLRestrictionCode);
            case 23:
                return ActivityUtils.getString(context, R.string.strDLUnder21Date);
            case 24:
                return ActivityUtils.getString(context, R.string.strAuthority);
            case 25:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNames);
            case 26:
                return ActivityUtils.getString(context, R.string.strNationalityCode);
            case 27:
                return ActivityUtils.getString(context, R.string.strPassportNumber);
            case 28:
                return ActivityUtils.getString(context, R.string.strInvitationNumber);
            case 29:
                return ActivityUtils.getString(context, R.string.strVisaID);
            case 30:
                return ActivityUtils.getString(context, R.string.strVisaClass);
            case 31:
                return ActivityUtils.getString(context, R.string.strVisaSubClass);
            case 32:
                return ActivityUtils.getString(context, R.string.strMRZString1);
            case 33:
                return ActivityUtils.getString(context, R.string.strMRZString2);
            case 34:
                return ActivityUtils.getString(context, R.string.strMRZString3);
            case 35:
                return ActivityUtils.getString(context, R.string.strMRZType);
            case 36:
                return ActivityUtils.getString(context, R.string.strOptionalData);
            case 37:
                return ActivityUtils.getString(context, R.string.strDocumentClassName);
            case 38:
                return ActivityUtils.getString(context, R.string.strIssuingStateName);
            case 39:
                return ActivityUtils.getString(context, R.string.strPlaceOfIssue);
            // Checksum labels 40-49 pair with check-digit labels 80-89 at a fixed offset of 40.
            // For example, 40 + 40 = 80 links the document number checksum to its check digit, and
            // 44 + 40 = 84 links the final checksum to the final check digit. Keep both ranges in
            // step when either one changes.
            case 40:
                return ActivityUtils.getString(context, R.string.strDocumentNumberChecksum);
            case 41:
                return ActivityUtils.getString(context, R.string.strDateofBirthChecksum);
            case 42:
                return ActivityUtils.getString(context, R.string.strDateofExpiryChecksum);
            case 43:
                return ActivityUtils.getString(context, R.string.strPersonalNumberChecksum);
            case 44:
                return ActivityUtils.getString(context, R.string.strFinalChecksum);
            case 45:
                return ActivityUtils.getString(context, R.string.strPassportNumberChecksum);
            case 46:
                return ActivityUtils.getString(context, R.string.strInvitationNumberChecksum);
            case 47:
                return ActivityUtils.getString(context, R.string.strVisaIDChecksum);
            case 48:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesChecksum);
            case 49:
                return ActivityUtils.getString(context, R.string.strVisaValidUntilChecksum);
            case 50:
                return ActivityUtils.getString(context, R.string.strOther);
            case 51:
                return ActivityUtils.getString(context, R.string.strMRZStrings);
            case 52:
                return ActivityUtils.getString(context, R.string.strNameSuffix);
            case 53:
                return ActivityUtils.getString(context, R.string.strNamePrefix);
            // This pair does not follow the 40/80 offset. The checksum and check digit for date of
            // issue sit next to each other, at 54 and 55.
            case 54:
                return ActivityUtils.getString(context, R.string.strDateofIssueChecksum);
            case 55:
                return ActivityUtils.getString(context, R.string.strDateofIssueCheckDigit);
            case 56:
                return ActivityUtils.getString(context, R.string.strDocumentSeries);
            case 57:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumber);
            case 58:
                return ActivityUtils.getString(context, R.string.strRegCertCarModel);
            case 59:
                return ActivityUtils.getString(context, R.string.strRegCertCarColor);
            case 60:
                return ActivityUtils.getString(context, R.string.strRegCertBodyNumber);
            case 61:
                return ActivityUtils.getString(context, R.string.strRegCertCarType);
            case 62:
                return ActivityUtils.getString(context, R.string.strRegCertMaxWeight);
            case 63:
                return ActivityUtils.getString(context, R.string.strRegCertWeight);
            case 64:
                return ActivityUtils.getString(context, R.string.strAddressArea);
            case 65:
                return ActivityUtils.getString(context, R.string.strAddressState);
            case 66:
                return ActivityUtils.getString(context, R.string.strAddressBuilding);
            case 67:
                return ActivityUtils.getString(context, R.string.strAddressHouse);
            case 68:
                return ActivityUtils.getString(context, R.string.strAddressFlat);
            case 69:
                return ActivityUtils.getString(context, R.string.strPlaceofRegistration);
            case 70:
                return ActivityUtils.getString(context, R.string.strDateofRegistration);
            case 71:
                return ActivityUtils.getString(context, R.string.strResidentFrom);
            case 72:
                return ActivityUtils.getString(context, R.string.strResidentUntil);
            case 73:
                return ActivityUtils.getString(context, R.string.strAuthorityCode);
            case 74:
                return ActivityUtils.getString(context, R.string.strPlaceofBirthArea);
            case 75:
                return ActivityUtils.getString(context, R.string.strPlaceOfBirthStateCode);
            case 76:
                return ActivityUtils.getString(context, R.string.strAddressStreet);
            case 77:
                return ActivityUtils.getString(context, R.string.strAddressCity);
            case 78:
                return ActivityUtils.getString(context, R.string.strAddressJurisdictionCode);
            case 79:
                return ActivityUtils.getString(context, R.string.strAddressPostalCode);
            // Counterparts of 40-49 at offset +40. See the checksum block above for the pairing.
            case 80:
                return ActivityUtils.getString(context, R.string.strDocumentNumberCheckDigit);
            case 81:
                return ActivityUtils.getString(context, R.string.strDateofBirthCheckDigit);
            case 82:
                return ActivityUtils.getString(context, R.string.strDateofExpiryCheckDigit);
            case 83:
                return ActivityUtils.getString(context, R.string.strPersonalNumberCheckDigit);
            case 84:
                return ActivityUtils.getString(context, R.string.strFinalCheckDigit);
            case 85:
                return ActivityUtils.getString(context, R.string.strPassportNumberCheckDigit);
            case 86:
                return ActivityUtils.getString(context, R.string.strInvitationNumberCheckDigit);
            case 87:
                return ActivityUtils.getString(context, R.string.strVisaIDCheckDigit);
            case 88:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesCheckDigit);
            case 89:
                return ActivityUtils.getString(context, R.string.strVisaValidUntilCheckDigit);

            // 90-95 are permit variants of the licence class, expiry, issue and endorsement
            // labels. Each has its own resource, separate from the non-permit labels.
            case 90:
                return ActivityUtils.getString(context, R.string.strPermitDLClass);
            case 91:
                return ActivityUtils.getString(context, R.string.strPermitDateofExpiry);
            case 92:
                return ActivityUtils.getString(context, R.string.strPermitIdentifier);
            case 93:
                return ActivityUtils.getString(context, R.string.strPermitDateofIssue);
            case 94:
                return ActivityUtils.getString(context, R.string.strPermitRestrictionCode);
            case 95:
                return ActivityUtils.getString(context, R.string.strPermitEndorsed);

            case 96:
                return ActivityUtils.getString(context, R.string.strIssueTimestamp);
            case 97:
                return ActivityUtils.getString(context, R.string.strNumberofDuplicates);
            case 98:
                return ActivityUtils.getString(context, R.string.strMedicalIndicatorCodes);
            case 99:
                return ActivityUtils.getString(context, R.string.strNonResidentIndicator);
            case 100:
                return ActivityUtils.getString(context, R.string.strVisaType);
            case 101:
                return ActivityUtils.getString(context, R.string.strVisaValidFrom);
            case 102:
                return ActivityUtils.getString(context, R.string.strVisaValidUntil);
            case 103:
                return ActivityUtils.getString(context, R.string.strDurationofStay);
            case 104:
                return ActivityUtils.getString(context, R.string.strNumberofEntries);
            case 105:
                return ActivityUtils.getString(context, R.string.strDay);
            case 106:
                return ActivityUtils.getString(context, R.string.strMonth);
            case 107:
                return ActivityUtils.getString(context, R.string.strYear);
            case 108:
                return ActivityUtils.getString(context, R.string.strUniqueCustomerIdentifier);
            case 109:
                return ActivityUtils.getString(context, R.string.strCommercialVehicleCodes);
            case 110:
                return ActivityUtils.getString(context, R.string.strAKADateofBirth);
            case 111:
                return ActivityUtils.getString(context, R.string.strAKASocialSecurityNumber);
            case 112:
                return ActivityUtils.getString(context, R.string.strAKASurname);
            case 113:
                return ActivityUtils.getString(context, R.string.strAKAGivenNames);
            case 114:
                return ActivityUtils.getString(context, R.string.strAKANameSuffix);
            case 115:
                return ActivityUtils.getString(context, R.string.strAKANamePrefix);
            case 116:
                return ActivityUtils.getString(context, R.string.strMailingAddressStreet);
            case 117:
                return ActivityUtils.getString(context, R.string.strMailingAddressCity);
            case 118:
                return ActivityUtils.getString(context, R.string.strMailingAddressJurisdictionCode);
            case 119:
                return ActivityUtils.getString(context, R.string.strMailingAddressPostalCode);
            case 120:
                return ActivityUtils.getString(context, R.string.strAuditInformation);
            case 121:
                return ActivityUtils.getString(context, R.string.strInventoryNumber);
            case 122:
                return ActivityUtils.getString(context, R.string.strRaceEthnicity);
            case 123:
                return ActivityUtils.getString(context, R.string.strJurisdictionVehicleClass);
            case 124:
                return ActivityUtils.getString(context, R.string.strJurisdictionEndorsementCode);
            case 125:
                return ActivityUtils.getString(context, R.string.strJurisdictionRestrictionCode);
            case 126:
                return ActivityUtils.getString(context, R.string.strFamilyName);
            case 127:
                return ActivityUtils.getString(context, R.string.strGivenNamesRUS);
            case 128:
                return ActivityUtils.getString(context, R.string.strVisaIDRUS);
            case 129:
                return ActivityUtils.getString(context, R.string.strFathersName);
            case 130:
                return ActivityUtils.getString(context, R.string.strFathersNameRUS);
            case 131:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesRUS);
            case 132:
                return ActivityUtils.getString(context, R.string.strPlaceOfBirthRUS);
            case 133:
                return ActivityUtils.getString(context, R.string.strAuthorityRUS);
            case 134:
                return ActivityUtils.getString(context, R.string.strIssuingStateCodeNumeric);
            case 135:
                return ActivityUtils.getString(context, R.string.strNationalityCodeNumeric);
            case 136:
                return ActivityUtils.getString(context, R.string.strEnginePower);
            case 137:
                return ActivityUtils.getString(context, R.string.strEngineVolume);
            case 138:
                return ActivityUtils.getString(context, R.string.strChassisNumber);
            case 139:
                return ActivityUtils.getString(context, R.string.strEngineNumber);
            case 140:
                return ActivityUtils.getString(context, R.string.strEngineModel);
            case 141:
                return ActivityUtils.getString(context, R.string.strVehicleCategory);
            case 142:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumber);
            case 143:
                return ActivityUtils.getString(context, R.string.strControlNo);
            case 144:
                return ActivityUtils.getString(context, R.string.strParrentsGivenNames);
            case 145:
                return ActivityUtils.getString(context, R.string.strSecondSurname);
            case 146:
                return ActivityUtils.getString(context, R.string.strMiddleName);
            case 147:
                return ActivityUtils.getString(context, R.string.strRegCertVIN);
            // Here the check digit comes first (148) and the checksum second (149). That is the
            // reverse of pairs such as 194/195 and 197/198, where the checksum has the lower
            // number.
            case 148:
                return ActivityUtils.getString(context, R.string.strRegCertVINCheckDigit);
            case 149:
                return ActivityUtils.getString(context, R.string.strRegCertVINChecksum);
            case 150:
                return ActivityUtils.getString(context, R.string.strLine1CheckDigit);
            case 151:
                return ActivityUtils.getString(context, R.string.strLine2CheckDigit);
            case 152:
                return ActivityUtils.getString(context, R.string.strLine3CheckDigit);
            case 153:
                return ActivityUtils.getString(context, R.string.strLine1Checksum);
            case 154:
                return ActivityUtils.getString(context, R.string.strLine2Checksum);
            case 155:
                return ActivityUtils.getString(context, R.string.strLine3Checksum);
            case 156:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumberCheckDigit);
            case 157:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumberChecksum);
            case 158:
                return ActivityUtils.getString(context, R.string.strRegCertVehicleITSCode);
            case 159:
                return ActivityUtils.getString(context, R.string.strCardAccessNumber);
            case 160:
                return ActivityUtils.getString(context, R.string.strMaritalStatus);
            case 161:
                return ActivityUtils.getString(context, R.string.strCompanyName);
            case 162:
                return ActivityUtils.getString(context, R.string.strSpecialNotes);
            case 163:
                return ActivityUtils.getString(context, R.string.strSurnameofSpose);
            case 164:
                return ActivityUtils.getString(context, R.string.strTrackingNumber);
            case 165:
                return ActivityUtils.getString(context, R.string.strBookletNumber);
            case 166:
                return ActivityUtils.getString(context, R.string.strChildren);
            case 167:
                return ActivityUtils.getString(context, R.string.strCopy);
            case 168:
                return ActivityUtils.getString(context, R.string.strSerialNumber);
            case 169:
                return ActivityUtils.getString(context, R.string.strDossierNumber);
            case 170:
                return ActivityUtils.getString(context, R.string.strAKASurnameAndGivenNames);
            case 171:
                return ActivityUtils.getString(context, R.string.strTerritorialValidity);
            case 172:
                return ActivityUtils.getString(context, R.string.strMRZStringsWithCorrectCheckSums);
            case 173:
                return ActivityUtils.getString(context, R.string.strDLCDLRestrictionCode);
            case 174:
                return ActivityUtils.getString(context, R.string.strDLUnder18Date);
            case 175:
                return ActivityUtils.getString(context, R.string.strDLRecordCreated);
            case 176:
                return ActivityUtils.getString(context, R.string.strDLDuplicateDate);
            case 177:
                return ActivityUtils.getString(context, R.string.strDLIssType);
            case 178:
                return ActivityUtils.getString(context, R.string.strMilitaryBookNumber);
            case 179:
                return ActivityUtils.getString(context, R.string.strDestination);
            case 180:
                return ActivityUtils.getString(context, R.string.strBloodGroup);
            case 181:
                return ActivityUtils.getString(context, R.string.strSequenceNumber);
            case 182:
                return ActivityUtils.getString(context, R.string.strRegCertBodyType);
            case 183:
                return ActivityUtils.getString(context, R.string.strRegCertCarMark);
            case 184:
                return ActivityUtils.getString(context, R.string.strTransactionNumber);
            case 185:
                return ActivityUtils.getString(context, R.string.strAge);
            case 186:
                return ActivityUtils.getString(context, R.string.strFolioNumber);
            case 187:
                return ActivityUtils.getString(context, R.string.strVoterKey);
            case 188:
                return ActivityUtils.getString(context, R.string.strAddressMunicipality);
            case 189:
                return ActivityUtils.getString(context, R.string.strAddressLocation);
            case 190:
                return ActivityUtils.getString(context, R.string.strSection);
            case 191:
                return ActivityUtils.getString(context, R.string.strOCRNumber);
            case 192:
                return ActivityUtils.getString(context, R.string.strFederalElections);
            case 193:
                return ActivityUtils.getString(context, R.string.strReferenceNumber);
            // Checksum first, then check digit. The same order holds for 197/198, 360/361, 375/376
            // and 466/467.
            case 194:
                return ActivityUtils.getString(context, R.string.strOptionalDataChecksum);
            case 195:
                return ActivityUtils.getString(context, R.string.strOptionalDataCheckDigit);
            case 196:
                return ActivityUtils.getString(context, R.string.strVisaNumber);
            case 197:
                return ActivityUtils.getString(context, R.string.strVisaNumberChecksum);
            case 198:
                return ActivityUtils.getString(context, R.string.strVisaNumberCheckDigit);
            case 199:
                return ActivityUtils.getString(context, R.string.strVoter);
            case 200:
                return ActivityUtils.getString(context, R.string.strPreviousType);

            // There are no cases for 201-219. Those values fall to the default and come back as
            // their own digits, for example 210 yields "210".
            case 220:
                return ActivityUtils.getString(context, R.string.strFieldFromMRZ);
            case 221:
                return ActivityUtils.getString(context, R.string.strCurrentDate);

            // There are no cases for 222-250. Those values fall to the default, for example 230
            // yields "230".
            case 251:
                return ActivityUtils.getString(context, R.string.strStatusDateofExpiry);
            case 252:
                return ActivityUtils.getString(context, R.string.strBanknoteNumber);
            case 253:
                return ActivityUtils.getString(context, R.string.strCSCCode);
            case 254:
                return ActivityUtils.getString(context, R.string.strArtisticName);
            case 255:
                return ActivityUtils.getString(context, R.string.strAcademicTitle);
            case 256:
                return ActivityUtils.getString(context, R.string.strAdressCountry);
            case 257:
                return ActivityUtils.getString(context, R.string.strAddressZipcode);
            case 258:
                return ActivityUtils.getString(context, R.string.streIDResidencePermit1);
            case 259:
                return ActivityUtils.getString(context, R.string.streIDResidencePermit2);
            case 260:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthStreet);
            case 261:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCity);
            case 262:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthState);
            case 263:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCountry);
            case 264:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthZipcode);

            case 265:
                return ActivityUtils.getString(context, R.string.strCDLClass);
            case 266:
                return ActivityUtils.getString(context, R.string.strDLUnder19Date);

            case 267:
                return ActivityUtils.getString(context, R.string.strWeightPound);
            case 268:
                return ActivityUtils.getString(context, R.string.strLimitedDurationDocumentIndicator);
            case 269:
                return ActivityUtils.getString(context, R.string.strEndorsementExpirationDate);
            case 270:
                return ActivityUtils.getString(context, R.string.strRevisionDate);
            case 271:
                return ActivityUtils.getString(context, R.string.strComplianceType);
            case 272:
                return ActivityUtils.getString(context, R.string.strFamilyNameTruncation);
            case 273:
                return ActivityUtils.getString(context, R.string.strFirstNameTruncation);
            case 274:
                return ActivityUtils.getString(context, R.string.strMiddleNameTruncation);
            case 275:
                return ActivityUtils.getString(context, R.string.strExamDate);

            case 276:
                return ActivityUtils.getString(context, R.string.strOrganization);
            case 277:
                return ActivityUtils.getString(context, R.string.strDepartment);
            case 278:
                return ActivityUtils.getString(context, R.string.strPayGrade);
            case 279:
                return ActivityUtils.getString(context, R.string.strRank);
            case 280:
                return ActivityUtils.getString(context, R.string.strBenefitsNumber);
            case 281:
                return ActivityUtils.getString(context, R.string.strSponsorService);
            case 282:
                return ActivityUtils.getString(context, R.string.strSponsorStatus);
            case 283:
                return ActivityUtils.getString(context, R.string.strSponsor);
            case 284:
                return ActivityUtils.getString(context, R.string.strRelationship);
            case 285:
                return ActivityUtils.getString(context, R.string.strUSCIS);
            case 286:
                return ActivityUtils.getString(context, R.string.strCategory);
            case 287:
                return ActivityUtils.getString(context, R.string.strConditions);
            case 288:
                return ActivityUtils.getString(context, R.string.strIdentifier);

            case 289:
                return ActivityUtils.getString(context, R.string.strConfiguration);
            case 290:
                return ActivityUtils.getString(context, R.string.strDiscretionaryData);
            case 291:
                return ActivityUtils.getString(context, R.string.strLine1OptionalData);
            case 292:
                return ActivityUtils.getString(context, R.string.strLine2OptionalData);
            case 293:
                return ActivityUtils.getString(context, R.string.strLine3OptionalData);

            case 294:
                return ActivityUtils.getString(context, R.string.strEQVCode);
            case 295:
                return ActivityUtils.getString(context, R.string.strALTCode);
            case 296:
                return ActivityUtils.getString(context, R.string.strBinaryCode);
            case 297:
                return ActivityUtils.getString(context, R.string.strPseudoCode);
            case 298:
                return ActivityUtils.getString(context, R.string.strFee);
            case 299:
                return ActivityUtils.getString(context, R.string.strStampNumber);
            case 300:
                return ActivityUtils.getString(context, R.string.strSBHSecurityOptions);
            case 301:
                return ActivityUtils.getString(context, R.string.strSBHIntegrityOptions);
            case 302:
                return ActivityUtils.getString(context, R.string.strDateofCreation);
            case 303:
                return ActivityUtils.getString(context, R.string.strValidityPeriod);
            case 304:
                return ActivityUtils.getString(context, R.string.strPatronHeaderVersion);
            case 305:
                return ActivityUtils.getString(context, R.string.strBDBType);
            case 306:
                return ActivityUtils.getString(context, R.string.strBiometricType);
            case 307:
                return ActivityUtils.getString(context, R.string.strBiometricSubtype);
            case 308:
                return ActivityUtils.getString(context, R.string.strBiometricProductID);
            case 309:
                return ActivityUtils.getString(context, R.string.strBiometricFormatOwner);
            case 310:
                return ActivityUtils.getString(context, R.string.strBiometricFormatType);
            case 311:
                return ActivityUtils.getString(context, R.string.strPhone);
            case 312:
                return ActivityUtils.getString(context, R.string.strProfession);
            case 313:
                return ActivityUtils.getString(context, R.string.strTitle);
            case 314:
                return ActivityUtils.getString(context, R.string.strPersonalSummary);
            case 315:
                return ActivityUtils.getString(context, R.string.strOtherValidID);
            case 316:
                return ActivityUtils.getString(context, R.string.strCustodyInfo);
            case 317:
                return ActivityUtils.getString(context, R.string.strOtherName);
            case 318:
                return ActivityUtils.getString(context, R.string.strObservations);
            case 319:
                return ActivityUtils.getString(context, R.string.strTax);
            case 320:
                return ActivityUtils.getString(context, R.string.strDateofPersonalization);
            case 321:
                return ActivityUtils.getString(context, R.string.strPersonalizationSN);
            case 322:
                return ActivityUtils.getString(context, R.string.strOtherPersonName);
            case 323:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyDateofRecord);
            case 324:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyName);
            case 325:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyPhone);
            case 326:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyAddress);
            case 327:
                return ActivityUtils.getString(context, R.string.strDSCertificateIssuer);
            case 328:
                return ActivityUtils.getString(context, R.string.strDSCertificateSubject);
            case 329:
                return ActivityUtils.getString(context, R.string.strDSCertificateValidFrom);
            case 330:
                return ActivityUtils.getString(context, R.string.strDSCertificateValidTo);
            case 331:
                return ActivityUtils.getString(context, R.string.strVRCDataObjectEntry);
            case 332:
                return ActivityUtils.getString(context, R.string.strTypeApprovalNumber);
            case 333:
                return ActivityUtils.getString(context, R.string.strAdministrativeNumber);
            case 334:
                return ActivityUtils.getString(context, R.string.strDocumentDiscriminator);
            case 335:
                return ActivityUtils.getString(context, R.string.strDataDiscriminator);
            case 336:
                return ActivityUtils.getString(context, R.string.strISOIssuerIDNumber);
            case 337:
                return ActivityUtils.getString(context, R.string.strDTC_Version);
            case 338:
                return ActivityUtils.getString(context, R.string.strDTC_ID);
            case 339:
                return ActivityUtils.getString(context, R.string.strDTC_DateOfExpiry);
            case 340:
                return ActivityUtils.getString(context, R.string.strGNIBNumber);
            case 341:
                return ActivityUtils.getString(context, R.string.strDeptNumber);
            case 342:
                return ActivityUtils.getString(context, R.string.strTelexCode);
            case 343:
                return ActivityUtils.getString(context, R.string.strAllergies);
            case 344:
                return ActivityUtils.getString(context, R.string.strSpCode);
            case 345:
                return ActivityUtils.getString(context, R.string.strCourtCode);
            case 346:
                return ActivityUtils.getString(context, R.string.strCty);
            case 347:
                return ActivityUtils.getString(context, R.string.strSponsorSSN);
            case 348:
                return ActivityUtils.getString(context, R.string.strDoDNumber);
            case 349:
                return ActivityUtils.getString(context, R.string.strMCNoviceDate);
            case 350:
                return ActivityUtils.getString(context, R.string.strDUFNumber);
            case 351:
                return ActivityUtils.getString(context, R.string.strAGY);
            case 352:
                return ActivityUtils.getString(context, R.string.strPNRCode);
            case 353:
                return ActivityUtils.getString(context, R.string.strFromAirportCode);
            case 354:
                return ActivityUtils.getString(context, R.string.strToAirportCode);
            case 355:
                return ActivityUtils.getString(context, R.string.strFlightNumber);
            case 356:
                return ActivityUtils.getString(context, R.string.strDateofFlight);
            case 357:
                return ActivityUtils.getString(context, R.string.strSeatNumber);
            case 358:
                return ActivityUtils.getString(context, R.string.strDateofIssueBoardingPass);
            case 359:
                return ActivityUtils.getString(context, R.string.strCCWUntil);
            case 360:
                return ActivityUtils.getString(context, R.string.strReferenceNumberChecksum);
            case 361:
                return ActivityUtils.getString(context, R.string.strReferenceNumberCheckDigit);
            case 362:
                return ActivityUtils.getString(context, R.string.strRoomNumber);
            case 363:
                return ActivityUtils.getString(context, R.string.strReligion);
            case 364:
                return ActivityUtils.getString(context, R.string.strRemainderTerm);
            case 365:
                return ActivityUtils.getString(context, R.string.strElectronicTicketIndicator);
            case 366:
                return ActivityUtils.getString(context, R.string.strCompartmentCode);
            case 367:
                return ActivityUtils.getString(context, R.string.strCheckInSequenceNumber);
            case 368:
                return ActivityUtils.getString(context, R.string.strAirlineDesignatorofboardingpassissuer);
            case 369:
                return ActivityUtils.getString(context, R.string.strAirlineNumericCode);
            case 370:
                return ActivityUtils.getString(context, R.string.strTicketNumber);
            case 371:
                return ActivityUtils.getString(context, R.string.strFrequentFlyerAirlineDesignator);
            case 372:
                return ActivityUtils.getString(context, R.string.strFrequentFlyerNumber);
            case 373:
                return ActivityUtils.getString(context, R.string.strFreeBaggageAllowance);
            case 374:
                return ActivityUtils.getString(context, R.string.strPDF417Codec);
            case 375:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumberChecksum);
            case 376:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumberCheckDigit);
            case 377:
                return ActivityUtils.getString(context, R.string.strVeteran);
            // Licence-class labels come in triples of consecutive numbers in the order From, To,
            // Notes. For example, 378-380 covers A1 and 381-383 covers A. This holds through 431
            // and again for 469-492, 601-650 and their blocks.
            case 378:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1From);
            case 379:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1To);
            case 380:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1Notes);
            case 381:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAFrom);
            case 382:
                return ActivityUtils.getString(context, R.string.strDLClassCodeATo);
            case 383:
                return ActivityUtils.getString(context, R.string.strDLClassCodeANotes);
            case 384:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBFrom);
            case 385:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTo);
            case 386:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBNotes);
            case 387:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1From);
            case 388:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1To);
            case 389:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1Notes);
            case 390:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCFrom);
            case 391:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCTo);
            case 392:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCNotes);
            case 393:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1From);
            case 394:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1To);
            case 395:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1Notes);
            case 396:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDFrom);
            case 397:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDTo);
            case 398:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDNotes);
            case 399:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBEFrom);
            case 400:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBETo);
            case 401:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBENotes);
            case 402:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1EFrom);
            case 403:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1ETo);
            case 404:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1ENotes);
            case 405:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCEFrom);
            case 406:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCETo);
            case 407:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCENotes);
            case 408:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1EFrom);
            case 409:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1ETo);
            case 410:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1ENotes);
            case 411:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDEFrom);
            case 412:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDETo);
            case 413:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDENotes);
            case 414:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMFrom);
            case 415:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMTo);
            case 416:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMNotes);
            case 417:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLFrom);
            case 418:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLTo);
            case 419:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLNotes);
            case 420:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTFrom);
            case 421:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTTo);
            case 422:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNotes);
            case 423:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMFrom);
            case 424:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMTo);
            case 425:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMNotes);
            case 426:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2From);
            case 427:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2To);
            case 428:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2Notes);
            case 429:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1From);
            case 430:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1To);
            case 431:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1Notes);
            case 432:
                return ActivityUtils.getString(context, R.string.strSurnameAtBirth);
            case 433:
                return ActivityUtils.getString(context, R.string.strCivilStatus);
            case 434:
                return ActivityUtils.getString(context, R.string.strNumberofSeats);
            case 435:
                return ActivityUtils.getString(context, R.string.strNumberofStandingPlaces);
            case 436:
                return ActivityUtils.getString(context, R.string.strMaxSpeed);
            case 437:
                return ActivityUtils.getString(context, R.string.strFuelType);
            case 438:
                return ActivityUtils.getString(context, R.string.strECEnvironmentalType);
            case 439:
                return ActivityUtils.getString(context, R.string.strPowerWeightRatio);
            case 440:
                return ActivityUtils.getString(context, R.string.strMaxMassofTrailerBraked);
            case 441:
                return ActivityUtils.getString(context, R.string.strMaxMassofTrailerUnbraked);
            case 442:
                return ActivityUtils.getString(context, R.string.strTransmissionType);
            case 443:
                return ActivityUtils.getString(context, R.string.strTrailerHitch);
            case 444:
                return ActivityUtils.getString(context, R.string.strAccompaniedby);
            case 445:
                return ActivityUtils.getString(context, R.string.strPoliceDistrict);
            case 446:
                return ActivityUtils.getString(context, R.string.strFirstIssueDate);
            case 447:
                return ActivityUtils.getString(context, R.string.strPayloadCapacity);
            case 448:
                return ActivityUtils.getString(context, R.string.strNumberofAxels);
            case 449:
                return ActivityUtils.getString(context, R.string.strPermissibleAxleLoad);
            case 450:
                return ActivityUtils.getString(context, R.string.strPrecinct);
            case 451:
                return ActivityUtils.getString(context, R.string.strInvitedBy);
            case 452:
                return ActivityUtils.getString(context, R.string.strPurposeOfEntry);
            case 453:
                return ActivityUtils.getString(context, R.string.strSkinColor);
            case 454:
                return ActivityUtils.getString(context, R.string.strComplexion);
            case 455:
                return ActivityUtils.getString(context, R.string.strAirportFrom);
            case 456:
                return ActivityUtils.getString(context, R.string.strAirportTo);
            case 457:
                return ActivityUtils.getString(context, R.string.strAirlineName);
            case 458:
                return ActivityUtils.getString(context, R.string.strAirlineNameFrequentFlyer);
            case 459:
                return ActivityUtils.getString(context, R.string.strLicenseNumber);
            case 460:
                return ActivityUtils.getString(context, R.string.strInTanks);
            case 461:
                return ActivityUtils.getString(context, R.string.strExeptInTanks);
            case 462:
                return ActivityUtils.getString(context, R.string.strFastTrack);
            case 463:
                return ActivityUtils.getString(context, R.string.strOwner);
            case 464:
                return ActivityUtils.getString(context, R.string.strMRZLinesICAORFID);
            case 465:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuance);
            case 466:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuanceChecksum);
            case 467:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuanceCheckDigit);
            case 468:
                return ActivityUtils.getString(context, R.string.strCenturyDateOfBirth);

            // This block keeps the From, To, Notes order within each triple. 469 starts A3, and
            // each later class starts 3 higher: 472 is C2, 475 is B2, and so on up to 490 for LC.
            case 469:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3From);
            case 470:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3To);
            case 471:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3Notes);
            case 472:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2From);
            case 473:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2To);
            case 474:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2Notes);
            case 475:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2From);
            case 476:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2To);
            case 477:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2Notes);
            case 478:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2From);
            case 479:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2To);
            case 480:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2Notes);
            case 481:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2EFrom);
            case 482:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2ETo);
            case 483:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2ENotes);
            case 484:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGFrom);
            case 485:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGTo);
            case 486:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGNotes);
            case 487:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJFrom);
            case 488:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJTo);
            case 489:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJNotes);
            case 490:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCFrom);
            case 491:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCTo);
            case 492:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCNotes);

            case 493:
                return ActivityUtils.getString(context, R.string.strBankCardNumber);
            case 494:
                return ActivityUtils.getString(context, R.string.strBankCardValidThru);
            case 495:
                return ActivityUtils.getString(context, R.string.strTaxNumber);
            case 496:
                return ActivityUtils.getString(context, R.string.strHealthNumber);
            case 497:
                return ActivityUtils.getString(context, R.string.strGrandfatherName);
            case 498:
                return ActivityUtils.getString(context, R.string.strSelecteeIndicator);

            case 499:
                return ActivityUtils.getString(context, R.string.strMotherSurname);
            case 500:
                return ActivityUtils.getString(context, R.string.strMotherGivenName);
            case 501:
                return ActivityUtils.getString(context, R.string.strFatherSurname);
            case 502:
                return ActivityUtils.getString(context, R.string.strFatherGivenName);
            case 503:
                return ActivityUtils.getString(context, R.string.strMotherDateOfBirth);
            case 504:
                return ActivityUtils.getString(context, R.string.strFatherDateOfBirth);
            case 505:
                return ActivityUtils.getString(context, R.string.strMotherPersonalNumber);
            case 506:
                return ActivityUtils.getString(context, R.string.strFatherPersonalNumber);
            case 507:
                return ActivityUtils.getString(context, R.string.strMotherPlaceOfBirth);
            case 508:
                return ActivityUtils.getString(context, R.string.strFatherPlaceOfBirth);
            case 509:
                return ActivityUtils.getString(context, R.string.strMotherCountryOfBirth);
            case 510:
                return ActivityUtils.getString(context, R.string.strFatherCountryOfBirth);
            case 511:
                return ActivityUtils.getString(context, R.string.strDateFirstRenewal);
            case 512:
                return ActivityUtils.getString(context, R.string.strDateSecondRenewal);
            case 513:
                return ActivityUtils.getString(context, R.string.strPlaceOfExamination);
            case 514:
                return ActivityUtils.getString(context, R.string.strApplicationNumber);
            case 515:
                return ActivityUtils.getString(context, R.string.strVoucherNumber);
            case 516:
                return ActivityUtils.getString(context, R.string.strAuthorizationNumber);
            case 517:
                return ActivityUtils.getString(context, R.string.strFaculty);
            case 518:
                return ActivityUtils.getString(context, R.string.strFormOfEducation);
            case 519:
                return ActivityUtils.getString(context, R.string.strDNINumber);
            case 520:
                return ActivityUtils.getString(context, R.string.strRetirementNumber);
            case 521:
                return ActivityUtils.getString(context, R.string.strProfessionalIdNumber);
            case 522:
                return ActivityUtils.getString(context, R.string.strAgeAtIssue);
            case 523:
                return ActivityUtils.getString(context, R.string.strYearsSinceIssue);
            // This triple breaks the usual order. 524 is From, 525 is Notes and 526 is To.
            case 524:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPFrom);
            case 525:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPNotes);
            case 526:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPTo);
            // From 527 through 583, each triple is numbered From, Notes, To, even though the cases
            // list To before Notes. For example, 527 is From, 528 is Notes and 529 is To. Do not
            // infer a label from its position in the text; go by the case value.
            case 527:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3From);
            case 529:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3To);
            case 528:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3Notes);
            case 530:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEFrom);
            case 532:
                return ActivityUtils.getString(context, R.string.strDLClassCodeETo);
            case 531:
                return ActivityUtils.getString(context, R.string.strDLClassCodeENotes);
            case 533:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFFrom);
            case 535:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFTo);
            case 534:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFNotes);
            case 536:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFAFrom);
            case 538:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFATo);
            case 537:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFANotes);
            case 539:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1From);
            case 541:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1To);
            case 540:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1Notes);
            case 542:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBFrom);
            case 544:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBTo);
            case 543:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBNotes);
            case 545:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1From);
            case 547:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1To);
            case 546:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1Notes);
            case 548:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHFrom);
            case 550:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHTo);
            case 549:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHNotes);
            case 551:
                return ActivityUtils.getString(context, R.string.strDLClassCodeIFrom);
            case 553:
                return ActivityUtils.getString(context, R.string.strDLClassCodeITo);
            case 552:
                return ActivityUtils.getString(context, R.string.strDLClassCodeINotes);
            case 554:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKFrom);
            case 556:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKTo);
            case 555:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKNotes);
            case 557:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKFrom);
            case 559:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKTo);
            case 558:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKNotes);
            case 560:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNFrom);
            case 562:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTo);
            case 561:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNNotes);
            case 563:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSFrom);
            case 565:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSTo);
            case 564:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSNotes);
            case 566:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBFrom);
            case 568:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBTo);
            case 567:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBNotes);
            case 569:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMFrom);
            case 571:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMTo);
            case 570:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMNotes);
            case 572:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRFrom);
            case 574:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRTo);
            case 573:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRNotes);
            case 575:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVFrom);
            case 577:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVTo);
            case 576:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVNotes);
            case 578:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVFrom);
            case 580:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVTo);
            case 579:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVNotes);
            case 581:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWFrom);
            case 583:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWTo);
            case 582:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWNotes);
            case 584:
                return ActivityUtils.getString(context, R.string.strURL);
            case 585:
                return ActivityUtils.getString(context, R.string.strCaliber);
            case 586:
                return ActivityUtils.getString(context, R.string.strModel);
            case 587:
                return ActivityUtils.getString(context, R.string.strMake);
            case 588:
                return ActivityUtils.getString(context, R.string.strNumberOfCylinders);
            case 589:
                return ActivityUtils.getString(context, R.string.strSurnameOfHusbandAfterRegistration);
            case 590:
                return ActivityUtils.getString(context, R.string.strSurnameOfWifeAfterRegistration);
            case 591:
                return ActivityUtils.getString(context, R.string.strDateOfBirthOfWife);
            case 592:
                return ActivityUtils.getString(context, R.string.strDateOfBirthOfHusband);
            case 593:
                return ActivityUtils.getString(context, R.string.strCitizenshipOfFirstPerson);
            case 594:
                return ActivityUtils.getString(context, R.string.strCitizenshipOfSecondPerson);
            case 595:
                return ActivityUtils.getString(context, R.string.strCVV);
            case 596:
                return ActivityUtils.getString(context, R.string.strDateOfInsuranceExpiry);
            case 597:
                return ActivityUtils.getString(context, R.string.strMortgageBy);
            case 598:
                return ActivityUtils.getString(context, R.string.strOldDocumentNumber);
            case 599:
                return ActivityUtils.getString(context, R.string.strOldDateOfIssue);
            case 600:
                return ActivityUtils.getString(context, R.string.strOldPlaceOfIssue);

            // From here to 650 the triples return to the From, To, Notes order. For example,
            // 601-603 covers LR.
            case 601:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRFrom);
            case 602:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRTo);
            case 603:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRNotes);
            case 604:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRFrom);
            case 605:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRTo);
            case 606:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRNotes);
            case 607:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRFrom);
            case 608:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRTo);
            case 609:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRNotes);
            case 610:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCFrom);
            case 611:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCTo);
            case 612:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCNotes);
            case 613:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCFrom);
            case 614:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCTo);
            case 615:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCNotes);
            case 616:
                return ActivityUtils.getString(context, R.string.strDLClassCodeREFrom);
            case 617:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRETo);
            case 618:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRENotes);
            case 619:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRFrom);
            case 620:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRTo);
            case 621:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRNotes);
            case 622:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCAFrom);
            case 623:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCATo);
            case 624:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCANotes);
            case 625:
                return ActivityUtils.getString(context, R.string.strCitizenshipStatus);
            case 626:
                return ActivityUtils.getString(context, R.string.strMilitaryServiceFrom);
            case 627:
                return ActivityUtils.getString(context, R.string.strMilitaryServiceTo);
            case 628:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTFrom);
            case 629:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTTo);
            case 630:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTNotes);
            case 631:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNFrom);
            case 632:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNTo);
            case 633:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNNotes);
            case 634:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3From);
            case 635:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3To);
            case 636:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3Notes);
            case 637:
                return ActivityUtils.getString(context, R.string.strAltDateOfExpiry);
            case 638:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDFrom);
            case 639:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDTo);
            case 640:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDNotes);
            case 641:
                return ActivityUtils.getString(context, R.string.strIssuerIdentificationNumber);
            case 642:
                return ActivityUtils.getString(context, R.string.strPaymentPeriodFrom);
            case 643:
                return ActivityUtils.getString(context, R.string.strPaymentPeriodTo);
            case 644:
                return ActivityUtils.getString(context, R.string.strVaccinationCertificateIdentifier);
            case 645:
                return ActivityUtils.getString(context, R.string.strFirstName);
            case 646:
                return ActivityUtils.getString(context, R.string.strDateOfArrival);
            case 647:
                return ActivityUtils.getString(context, R.string.strSecondName);
            case 648:
                return ActivityUtils.getString(context, R.string.strThirdName);
            case 649:
                return ActivityUtils.getString(context, R.string.strFourthName);
            case 650:
                return ActivityUtils.getString(context, R.string.strLastName);
            // 651-665 use the From, Notes, To order again. For example, 651 is From, 652 is Notes
            // and 653 is To for RM, and the triple for EC1 ends at 665.
            case 651:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMFrom);
            case 652:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMNotes);
            case 653:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMTo);
            case 654:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWFrom);
            case 655:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWNotes);
            case 656:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWTo);
            case 657:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBFrom);
            case 658:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBNotes);
            case 659:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBTo);
            case 660:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECFrom);
            case 661:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECNotes);
            case 662:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECTo);
            case 663:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1From);
            case 664:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1Notes);
            case 665:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1To);
            case 666:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCity);
            case 667:
                return ActivityUtils.getString(context, R.string.strYearOfBirth);
            case 668:
                return ActivityUtils.getString(context, R.string.strYearOfExpiry);
            case 669:
                return ActivityUtils.getString(context, R.string.strGrandfatherNameMaternal);
            case 670:
                return ActivityUtils.getString(context, R.string.strFirstSurname);
            case 671:
                return ActivityUtils.getString(context, R.string.strMonthOfBirth);
            case 672:
                return ActivityUtils.getString(context, R.string.strAddressFloorNumber);
            case 673:
                return ActivityUtils.getString(context, R.string.strAddressEntrance);
            case 674:
                return ActivityUtils.getString(context, R.string.strAddressBlockNumber);
            case 675:
                return ActivityUtils.getString(context, R.string.strAddressStreetNumber);
            case 676:
                return ActivityUtils.getString(context, R.string.strAddressStreetType);
            case 677:
                return ActivityUtils.getString(context, R.string.strAddressCitySector);
            case 678:
                return ActivityUtils.getString(context, R.string.strAddressCountyType);
            case 679:
                return ActivityUtils.getString(context, R.string.strAddressCityType);
            case 680:
                return ActivityUtils.getString(context, R.string.strAddressBuildingType);
            case 681:
                return ActivityUtils.getString(context, R.string.strDateofRetirement);
            case 682:
                return ActivityUtils.getString(context, R.string.strDocumentStatus);
            case 683:
                return ActivityUtils.getString(context, R.string.strSignature);
            case 684:
                return ActivityUtils.getString(context, R.string.strUniqueCertificateIdentifier);
            case 685:
                return ActivityUtils.getString(context, R.string.strEmail);
            case 686:
                return ActivityUtils.getString(context, R.string.strDateofSpecimenCollection);
            case 687:
                return ActivityUtils.getString(context, R.string.strTypeOfTesting);
            case 688:
                return ActivityUtils.getString(context, R.string.strResultOfTesting);
            case 689:
                return ActivityUtils.getString(context, R.string.strMethodOfTesting);
            case 690:
                return ActivityUtils.getString(context, R.string.strDigitalTravelAuthorizationNumber);
            case 691:
                return ActivityUtils.getString(context, R.string.strDateofFirstPositiveTestResult);
            case 692:
                return ActivityUtils.getString(context, R.string.strEFCardAccess);
            case 693:
                return ActivityUtils.getString(context, R.string.strShortFlightNumber);
            case 694:
                return ActivityUtils.getString(context, R.string.strAirlineCode);
            case 695:
                return ActivityUtils.getString(context, R.string.strMVCAgency);
            case 696:
                return ActivityUtils.getString(context, R.string.strIssuingStateCodeAlpha2);
            case 697:
                return ActivityUtils.getString(context, R.string.strNationalityCodeAlpha2);

            // Any number without a case, including negatives, comes back as its decimal text, for
            // example -1 yields "-1" and 700 yields "700". Callers therefore always get a non-null
            // string once the context is non-null.
            default:
                return String.valueOf(element);
        }
    }

}
