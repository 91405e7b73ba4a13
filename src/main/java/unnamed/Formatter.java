/*
 * Implements Mapper as many small conversions in one class, and picks the branch by the caseId
 * fixed at construction. Most branches cast the argument to one expected type and return a label
 * string built from hero names, ids, scores or deltas. Others log a string, filter a coroutine
 * context element, read a phase value or draw a random number. An argument of a type other than
 * the one the branch expects fails with ClassCastException.
 */
package unnamed;

import com.quaretro.assistant.data.api.V1HeroAttributes;
import com.quaretro.assistant.data.local.HeroEntity;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.random.Random;
import kotlinx.coroutines.CoroutineDispatcher;

public final class Formatter implements Mapper {
    /**
     * Selects the branch in format: values 0 to 26 have their own cases, and any other value
     * reaches the default.
     */
    public final int caseId;

    @Override
    public final Object format(Object obj) {
        String str;
        switch (this.caseId) {
            case 0:
                String str2 = (String) obj;
                // Logs under the RecAudit tag only while DiagnosticsLog.enabled is set, and
                // returns Unit in every case.
                if (DiagnosticsLog.enabled) {
                    DiagnosticsLog.log("RecAudit", str2);
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineContext.Element errorListener = (CoroutineContext.Element) obj;
                // Returns the element only when it is a CoroutineDispatcher, and null otherwise.
                return errorListener instanceof CoroutineDispatcher ? (CoroutineDispatcher) errorListener : null;
            case 2:
                HeroEntity heroEntity = (HeroEntity) obj;
                return heroEntity.getName();
            case 3:
                // Cases 3 to 5 each read one phase value and replace a missing one with 0.0f.
                Float phaseEarly = ((V1HeroAttributes) obj).getPhaseEarly();
                if (phaseEarly != null) {
                    return Float.valueOf(phaseEarly.floatValue());
                }
                return Float.valueOf(0.0f);
            case 4:
                Float phaseMid = ((V1HeroAttributes) obj).getPhaseMid();
                if (phaseMid != null) {
                    return Float.valueOf(phaseMid.floatValue());
                }
                return Float.valueOf(0.0f);
            case 5:
                Float phaseLate = ((V1HeroAttributes) obj).getPhaseLate();
                if (phaseLate != null) {
                    return Float.valueOf(phaseLate.floatValue());
                }
                return Float.valueOf(0.0f);
            case 6:
                HeroEntity heroEntity2 = (HeroEntity) obj;
                return heroEntity2.getName();
            case 7:
                HeroEntity heroEntity3 = (HeroEntity) obj;
                return heroEntity3.getName();
            case 8:
                HeroDelta heroDelta = (HeroDelta) obj;
                String str6 = heroDelta.name;
                // Uses the registry's alternative name first, then its main name, and keeps the
                // raw name when the id or both names are missing. Example: delta 3.0 gives "Name
                // (+3.0%)".
                Number number = HeroRegistry.getHeroId(str6);
                if (number != null) {
                    int intValue = number.intValue();
                    String str7 = (String) HeroRegistry.altNames.get(intValue);
                    if (str7 == null) {
                        str7 = (String) HeroRegistry.heroNames.get(intValue);
                    }
                    if (str7 != null) {
                        str6 = str7;
                    }
                }
                return str6 + " (" + String.format(Locale.US, "+%.1f%%", Arrays.copyOf(new Object[]{Float.valueOf(heroDelta.delta)}, 1)) + ')';
            case 9:
                HeroPick heroPick = (HeroPick) obj;
                return heroPick.name + "#" + heroPick.id;
            case 10:
                HeroPick heroPick2 = (HeroPick) obj;
                return heroPick2.name + "#" + heroPick2.id;
            case 11:
                return ((HeroEntity) obj).getName();
            case 12:
                return ((HeroEntity) obj).getName();
            case 13:
                return ((HeroDelta) obj).name;
            case 14:
                HeroEntity heroEntity4 = (HeroEntity) obj;
                StringBuilder sb = new StringBuilder();
                String name = heroEntity4.getName();
                sb.append(name);
                sb.append('=');
                // Joins the name to DraftScoringKt.summarize of the same entity, as
                // "name=summary".
                sb.append(DraftScoringKt.summarize(heroEntity4));
                return sb.toString();
            case 15:
                Pair pair = (Pair) obj;
                String str10 = (String) pair.getFirst();
                NumberPair numberPair = (NumberPair) pair.getSecond();
                // Locale.US keeps a dot as the decimal separator whatever the device locale is.
                Locale locale = Locale.US;
                // Example: ("x", left 0.5, right 0.25) gives "x=0.5000/0.2500".
                String format = String.format(locale, "%.4f", Arrays.copyOf(new Object[]{numberPair.left}, 1));
                return str10 + '=' + format + '/' + String.format(locale, "%.4f", Arrays.copyOf(new Object[]{numberPair.right}, 1));
            case 16:
                return ((HeroEntity) obj).getName();
            case 17:
                HeroEntity heroEntity5 = (HeroEntity) obj;
                int id = heroEntity5.getId();
                // Falls back to "id:" plus the id when the registry has no name, for example
                // "id:42".
                String str12 = HeroRegistry.getHeroName(id);
                if (str12 != null) {
                    return str12;
                }
                return "id:" + id;
            case 18:
                // Cases 18 to 21 share the name#id format of cases 9 and 10, for example "Hero#7".
                HeroEntity heroEntity6 = (HeroEntity) obj;
                StringBuilder sb3 = new StringBuilder();
                String name2 = heroEntity6.getName();
                sb3.append(name2);
                sb3.append('#');
                sb3.append(heroEntity6.getId());
                return sb3.toString();
            case 19:
                HeroEntity heroEntity7 = (HeroEntity) obj;
                StringBuilder sb4 = new StringBuilder();
                String name3 = heroEntity7.getName();
                sb4.append(name3);
                sb4.append('#');
                sb4.append(heroEntity7.getId());
                return sb4.toString();
            case 20:
                HeroEntity heroEntity8 = (HeroEntity) obj;
                StringBuilder sb5 = new StringBuilder();
                String name4 = heroEntity8.getName();
                sb5.append(name4);
                sb5.append('#');
                sb5.append(heroEntity8.getId());
                return sb5.toString();
            case 21:
                Recommendation pickCandidate = (Recommendation) obj;
                return pickCandidate.name + "#" + pickCandidate.id;
            case 22:
                Recommendation pickCandidate2 = (Recommendation) obj;
                // Example: score 1.234 gives "Name 1.23".
                return pickCandidate2.name + ' ' + String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{pickCandidate2.score}, 1));
            case 23:
                DriverContribution driverContribution = (DriverContribution) obj;
                // Example: contribution 0.1234 and share 0.256 give "c +0.123 (26%)"; share is a
                // fraction and is scaled by 100 before printing.
                return driverContribution.component + ' ' + String.format(Locale.US, "%+.3f", Arrays.copyOf(new Object[]{driverContribution.contribution}, 1)) + " (" + String.format(Locale.US, "%.0f%%", Arrays.copyOf(new Object[]{driverContribution.share * 100.0}, 1)) + ')';
            case 24:
                HeroDelta heroDelta2 = (HeroDelta) obj;
                Locale locale2 = Locale.US;
                String str13 = heroDelta2.name;
                Float valueOf = Float.valueOf(heroDelta2.delta);
                boolean z = heroDelta2.overall;
                // The suffix string is appended only when the delta is not overall. %+.1f always
                // prints a sign, so 2.0 shows as +2.0 and -1.5 as -1.5.
                if (z) {
                    str = "";
                } else {
                    str = ", \u043f\u043e \u0440\u043e\u043b\u044f\u043c";
                }
                return String.format(locale2, "%s (%+.1f \u043f.\u043f.%s)", Arrays.copyOf(new Object[]{str13, valueOf, str}, 3));
            case 25:
                NamedDelta namedDelta = (NamedDelta) obj;
                Locale locale3 = Locale.US;
                String str14 = namedDelta.name;
                // Same layout as case 24, but without the suffix.
                return String.format(locale3, "%s (%+.1f \u043f.\u043f.)", Arrays.copyOf(new Object[]{str14, namedDelta.delta}, 2));
            case 26:
                return String.valueOf(((Integer) obj).intValue());
            default:
                // Draws from 0 to 2147418111 and adds 65536, which gives a value from 65536 to
                // Integer.MAX_VALUE.
                return Integer.valueOf(Random.Default.nextInt(2147418112) + 65536);
        }
    }

    public Formatter(int i) {
        this.caseId = i;
    }
}
