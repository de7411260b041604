/*
 * Shows a list of report forms the current client may start, and opens the chosen form as a new
 * report. onCreate reads the client code stored under "company" in the default shared preferences.
 * It builds one ReportType per known form, each named with its localized string, and lists only
 * the subset that belongs to that client. The click listener then branches on the same client code
 * and on the tapped item's name to pick the form activity. It hands that activity a freshly
 * generated report code with the "alreadyExist" and "synced" extras set to false. The
 * list-building branches and the click branches must stay in step, because an item listed without
 * a matching click branch does nothing when tapped.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.activities.reports.ISDRReportActivity;
import aero.inxelo.icarus.activities.reports.ReportSimpleOccurrenceActivity;
import aero.inxelo.icarus.activities.reports.azn.ISRAmasActivity;
import aero.inxelo.icarus.activities.reports.azn.OBGAmasActivity;
import aero.inxelo.icarus.activities.reports.elf.ElfVolReportActivity;
import aero.inxelo.icarus.activities.reports.esf.IDPEsfActivity;
import aero.inxelo.icarus.activities.reports.esf.RIAEsfActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYTripReportActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYVorReportActivity;
import aero.inxelo.icarus.activities.reports.saw.SawMandatoryReportActivity;
import aero.inxelo.icarus.activities.reports.tao.OBGTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tao.VOLTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tdr.IsdrTdrReportActivity;
import aero.inxelo.icarus.activities.reports.tua.TuaVoluntaryReportActivity;
import aero.inxelo.icarus.adapters.listview.AdapterSimpleItem;
import aero.inxelo.icarus.config.ClientConsts;
import aero.inxelo.icarus.model.ReportType;
import aero.inxelo.icarus.utilities.UUIDGenerator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportSelectorActivity extends AppCompatActivity {

    private ListView listView;

    /**
     * Client code read once in onCreate; it decides both which forms are listed and which activity
     * each tap opens.
     */
    private String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_selector);

        // Shows the up arrow in the action bar; onOptionsItemSelected handles its press by closing
        // this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The value saved earlier under "company" drives every branch below, both when building
        // the list and when handling taps.
        company                 = prefs.getString("company", null);
        listView                = findViewById(R.id.listViewReportTypes);
        // Filled once below and captured by the click listener, which indexes it by the tapped
        // position, so its order is the on-screen order.
        List<ReportType> listOfTypes = new ArrayList<>();

        // Every candidate form is built up front, even though each client shows only some of them.
        // Each name is the localized text that the click handler later compares against getString
        // of the same resource, so that text is the only link between a list item and its form.
        ReportType reportTypeISDR = new ReportType();reportTypeISDR.setName(getString(R.string.reports_choose_isdr));
        ReportType reportTypeASR = new ReportType(); reportTypeASR.setName(getString(R.string.reports_choose_asr));
        ReportType reportTypeAMASISR = new ReportType(); reportTypeAMASISR.setName(getString(R.string.reports_choose_amas_isr));
        ReportType reportTypeAMASOBG = new ReportType(); reportTypeAMASOBG.setName(getString(R.string.reports_choose_amas_obg));
        ReportType reportTypeTuaVol = new ReportType(); reportTypeTuaVol.setName(getString(R.string.tua_vol_report));
        ReportType reportTypeTaoOBG = new ReportType(); reportTypeTaoOBG.setName(getString(R.string.reports_choose_tao_obg));
        ReportType reportTypeTaoVOL = new ReportType(); reportTypeTaoVOL.setName(getString(R.string.reports_choose_tao_vol));
        ReportType reportTypeJSYTR = new ReportType(); reportTypeJSYTR.setName(getString(R.string.reports_choose_jsy_tr));
        ReportType reportTypeJSYVOL = new ReportType(); reportTypeJSYVOL.setName(getString(R.string.reports_choose_jsy_vol));
        ReportType reportTypeELFVOL = new ReportType(); reportTypeELFVOL.setName(getString(R.string.reports_choose_elf_vol));
        ReportType reportTypeSAWMOR = new ReportType(); reportTypeSAWMOR.setName(getString(R.string.reports_choose_saw_mor));
        ReportType reportTypeESFIDP = new ReportType(); reportTypeESFIDP.setName(getString(R.string.reports_choose_esf_idp));
        ReportType reportTypeESFRIA = new ReportType(); reportTypeESFRIA.setName(getString(R.string.reports_choose_esf_ria));
        ReportType reportTypeSimple = new ReportType(); reportTypeSimple.setName(getString(R.string.reports_choose_simple));

        // Chooses the client's forms; the four AZN codes share one set. A code that matches none
        // of these branches leaves the list empty, so the screen shows no forms.
        if(company.equals(ClientConsts.AZN) || company.equals(ClientConsts.AZNB) || (company.equals(ClientConsts.AZNP)) || company.equals(ClientConsts.AZNU)) {
            listOfTypes.add(reportTypeAMASISR);
            listOfTypes.add(reportTypeAMASOBG);
        }else if(company.equals(ClientConsts.LUR) || company.equals(ClientConsts.SCAT) || company.equals(ClientConsts.IQ)) {
            listOfTypes.add(reportTypeASR);
            listOfTypes.add(reportTypeISDR);
        }else if(company.equals(ClientConsts.TUA)){
            listOfTypes.add(reportTypeTuaVol);
        }else if(company.equals(ClientConsts.TDR)){
            listOfTypes.add(reportTypeISDR);
        }else if(company.equals(ClientConsts.TAO)){
            listOfTypes.add(reportTypeTaoOBG);
            listOfTypes.add(reportTypeTaoVOL);
        }else if(company.equals(ClientConsts.JSY)){
            // JSY lists the voluntary form above the trip report, so position 0 is the voluntary
            // form.
            listOfTypes.add(reportTypeJSYVOL);
            listOfTypes.add(reportTypeJSYTR);
        }else if(company.equals(ClientConsts.ELF)){
            listOfTypes.add(reportTypeELFVOL);
        }else if(company.equals(ClientConsts.SAW)){
            listOfTypes.add(reportTypeSAWMOR);
            listOfTypes.add(reportTypeISDR);
        }else if(company.equals(ClientConsts.ESF)){
            listOfTypes.add(reportTypeESFIDP);
            listOfTypes.add(reportTypeESFRIA);
        }else if(company.equals(ClientConsts.MUP)){
            listOfTypes.add(reportTypeISDR);
        }else if(company.equals(ClientConsts.DEMO)){
            // DEMO lists eight forms taken from several clients plus the simple occurrence form;
            // the JSY, ELF, SAW and ESF forms are not among them.
            listOfTypes.add(reportTypeAMASISR);
            listOfTypes.add(reportTypeAMASOBG);
            listOfTypes.add(reportTypeISDR);
            listOfTypes.add(reportTypeASR);
            listOfTypes.add(reportTypeTuaVol);
            listOfTypes.add(reportTypeTaoOBG);
            listOfTypes.add(reportTypeTaoVOL);
            listOfTypes.add(reportTypeSimple);
        }

        // The adapter renders each ReportType with the list item layout and receives the same list
        // that the click handler indexes by position.
        AdapterSimpleItem adapter = new AdapterSimpleItem(this, R.layout.listview_item_qms, listOfTypes);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position maps back into listOfTypes; only the item's name is used
                // afterwards.
                final ReportType selectedType = listOfTypes.get(position);
                // A new identifier on every tap, passed as the "reportCodeDir" extra to whichever
                // form opens, alongside alreadyExist and synced both set to false.
                final String reportCode = UUIDGenerator.generateUUID();

                // For example, with company IQ the list is [ASR, ISDR]. Tapping position 1 yields
                // the ISDR name, so the first test matches and ISDRReportActivity opens with the
                // new code.
                if (company.equals(ClientConsts.SCAT) || company.equals(ClientConsts.LUR) || company.equals(ClientConsts.IQ)) {
                    if(selectedType.getName().equals(getString(R.string.reports_choose_isdr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ISDRReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        // finish takes the selector off the back stack, so backing out of the
                        // opened form does not return to this list.
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_asr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ASRReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }else if(company.equals(ClientConsts.TDR)){
                    // TDR's only listed form is ISDR, and here it opens IsdrTdrReportActivity, not
                    // the ISDRReportActivity used by LUR, SCAT and IQ.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_isdr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }
                else if(company.equals(ClientConsts.AZN) || company.equals(ClientConsts.AZNP) || company.equals(ClientConsts.AZNU) || company.equals(ClientConsts.AZNB)){
                    // The AZN codes are tested in a different order than when building the list,
                    // but both checks cover the same four codes.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_amas_isr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ISRAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_amas_obg))){
                        Intent intent = new Intent(ReportSelectorActivity.this, OBGAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }

                }else if(company.equals(ClientConsts.TUA)) {
                    // TUA lists a single form, so no name check is made and any tap opens
                    // TuaVoluntaryReportActivity.
                    Intent intent = new Intent(ReportSelectorActivity.this, TuaVoluntaryReportActivity.class);
                    intent.putExtra("reportCodeDir", reportCode);
                    intent.putExtra("alreadyExist", false);
                    intent.putExtra("synced", false);
                    startActivity(intent);
                    finish();
                }else if(company.equals(ClientConsts.TAO)){
                    // For example, with TAO the list is [TaoOBG, TaoVOL]. Tapping position 1 gives
                    // the tao_vol name, so this test fails and the next one opens
                    // VOLTaoReportActivity.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_tao_obg))){
                        Intent intent = new Intent(ReportSelectorActivity.this, OBGTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_tao_vol))){
                        Intent intent = new Intent(ReportSelectorActivity.this, VOLTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }

                }else if(company.equals(ClientConsts.JSY)){
                    // Matching by name rather than by position means the listing order, with the
                    // voluntary form first, does not affect which activity opens.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_jsy_tr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, JSYTripReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_jsy_vol))){
                        Intent intent = new Intent(ReportSelectorActivity.this, JSYVorReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }else if(company.equals(ClientConsts.ELF)){
                    if(selectedType.getName().equals(getString(R.string.reports_choose_elf_vol))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ElfVolReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }else if(company.equals(ClientConsts.SAW)){
                    if(selectedType.getName().equals(getString(R.string.reports_choose_saw_mor))){
                        Intent intent = new Intent(ReportSelectorActivity.this, SawMandatoryReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    // SAW's ISDR entry opens IsdrTdrReportActivity, the same target as for TDR and
                    // MUP.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_isdr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }else if(company.equals(ClientConsts.ESF)){
                    if(selectedType.getName().equals(getString(R.string.reports_choose_esf_idp))){
                        Intent intent = new Intent(ReportSelectorActivity.this, IDPEsfActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }else if(selectedType.getName().equals(getString(R.string.reports_choose_esf_ria))){
                        Intent intent = new Intent(ReportSelectorActivity.this, RIAEsfActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }

                }else if(company.equals(ClientConsts.MUP)){
                    // MUP lists only ISDR, which opens IsdrTdrReportActivity as it does for TDR.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_isdr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }

                }else if(company.equals(ClientConsts.DEMO)){
                    // DEMO reuses the other clients' targets for its eight entries. ISDR goes to
                    // ISDRReportActivity, as for LUR, SCAT and IQ, and the simple entry goes to
                    // ReportSimpleOccurrenceActivity, which no other client lists.
                    if(selectedType.getName().equals(getString(R.string.reports_choose_simple))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ReportSimpleOccurrenceActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_asr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ASRReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_amas_isr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ISRAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_amas_obg))){
                        Intent intent = new Intent(ReportSelectorActivity.this, OBGAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_isdr))){
                        Intent intent = new Intent(ReportSelectorActivity.this, ISDRReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.tua_vol_report))){
                        Intent intent = new Intent(ReportSelectorActivity.this, TuaVoluntaryReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_tao_obg))){
                        Intent intent = new Intent(ReportSelectorActivity.this, OBGTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                    if(selectedType.getName().equals(getString(R.string.reports_choose_tao_vol))){
                        Intent intent = new Intent(ReportSelectorActivity.this, VOLTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportCode);
                        intent.putExtra("alreadyExist", false);
                        intent.putExtra("synced", false);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the selector
        // without starting a report; other items go to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
