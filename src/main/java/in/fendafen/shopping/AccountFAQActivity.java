package in.fendafen.shopping;

/** The FAQ: AccountPrivacyTermsConditionActivity's page, showing the backend's api/faq. */
public class AccountFAQActivity extends AccountPrivacyTermsConditionActivity {
    {
        url = MyVar.getRootUrl() + "api/faq";
    }
}
